/*
 * Stand-in for the device maker's dialog library (amazon.dialog), which no registry serves. Only
 * the members this library calls; a plain android.app.Dialog.
 */
package amazon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog showing, from top to bottom, a title, a subtitle, the view given to addCustomView, and
 * a positive and a negative button that tell the listener when clicked.
 */
public class AmazonAlertDialog extends Dialog {
  private final FrameLayout customViewHolder;

  public AmazonAlertDialog(Context context, String title, String subTitle, String positiveText,
      String negativeText, final AmazonOnDialogButtonClickListener listener) {
    super(context);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    TextView titleView = new TextView(context);
    titleView.setText(title);
    layout.addView(titleView);
    TextView subTitleView = new TextView(context);
    subTitleView.setText(subTitle);
    layout.addView(subTitleView);
    customViewHolder = new FrameLayout(context);
    layout.addView(customViewHolder);
    LinearLayout buttons = new LinearLayout(context);
    Button positiveButton = new Button(context);
    positiveButton.setText(positiveText);
    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onPositiveButtonClick(AmazonAlertDialog.this);
      }
    });
    buttons.addView(positiveButton);
    Button negativeButton = new Button(context);
    negativeButton.setText(negativeText);
    negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onNegativeButtonClick(AmazonAlertDialog.this);
      }
    });
    buttons.addView(negativeButton);
    layout.addView(buttons);
    setContentView(layout);
  }

  public void addCustomView(View view) {
    customViewHolder.addView(view);
  }
}
