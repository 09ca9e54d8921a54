package com.amazon.whisperlink.devicepicker.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The array adapter to provide a list of checkable list items 
 */
public class DeviceListArrayAdapter extends ArrayAdapter<DeviceModel> {
	private static final String TAG = "DeviceListArrayAdapter";
	
	private final Context context;

	/** 
	 * The row layout resource, resolved in getLayout.
	 */
	private static int layout;

	/**
	 * comparator to sort devices. Note this has to be compatible with deviceModel objects
	 */
	private Comparator<Device> deviceComparator;
	
	/**
	 * DeviceListContainer is associated to take care of displaying 
	 *  and filtering the current view
	 */
	private DeviceListContainer container = null;	

	/**
	 * list of currently selected devices.
	 */
	private final List<DeviceModel> selectedList;

	/**
	 * listener associated with this device list array adapter object
	 */
	private DeviceListListener listener;

	/**
	 * If there is an upper limit to the number of devices to be displayed
	 */
	private int maxRows = 0;
	
	/**
	 * flag to check if the device selection is single or multiple
	 */
	private boolean isMultiSelect = false;

	/**
	 * clickListener registered for all the listView items.
	 */
	private final ClickListener clickListener = new ClickListener();

	/**
	 * DeviceListArrayAdapterHelper used to perform discovery operations
	 * Set in constructor.
	 */
	private final DeviceListArrayAdapterHelper discHelper;

	/** 
	 * Creates the adapter and its discovery helper.
	 * 
	 * @param context
	 */
	public DeviceListArrayAdapter(Context context) {
		super(context, getLayout(context));
		this.context = context;
		this.selectedList = new ArrayList<DeviceModel>();
		this.discHelper = new DeviceListArrayAdapterHelper(context, this);
	}

	private static int getLayout(final Context context) {
		layout = Util.getResIdentifier(context, "layout", "devicepicker_row");
		return layout;
	}

	/**
	 * Sets up the discovery helper.
	 */
	public void setUp(){
		Log.debug(TAG, "setUp");
		discHelper.setUp();
	}

	public void onDetachFromWindow(){
		Log.debug(TAG, "onDetachFromWindow");
		discHelper.onDetachFromWindow();
	}

	/**
	 * Tears down discovery helper.
	 */
	public void tearDown(){
		Log.debug(TAG, "tearDown");
		discHelper.tearDown();
	}

	/** 
	 * Set the maximum number of rows to display in the device picker list. 
	 * 
	 * @param maxRows
	 */
	public void setMaxRows(int maxRows){
		this.maxRows = maxRows;
	}

	/** 
	 * Gets the number of items in the data currently set, capped at maxRows if a limit is set.
	 */
	@Override
	public int getCount() {
		int actualCount = super.getCount();
		if (maxRows > 0 && actualCount > maxRows) {
			actualCount	= maxRows;
		}
		return actualCount;
	}

	public void showLocalDevice(boolean force){
		this.discHelper.showLocalDevice(force);
	}

	/**
	 * Set a custom device filter to filter out devices in custom way
	 * @param customFilter
	 */
	public void setCustomFilter(DeviceListFilter customFilter){
		Log.debug(TAG, "setCustomFilter");
		this.discHelper.setCustomFilter(customFilter);
	}

	/**
	 * Set the serviceIds used in discovery. Defaults to null.
	 * @param sids on get device set filter, null for all devices(default).
	 */
	public void setServiceIds(List<String> sids) {
		Log.debug(TAG, "setServiceIds");
		discHelper.setServiceIds(sids);
	}

	/**
	 * Method to set comparator for postprocessing operations.
	 * 
	 * @param comparator comparator to sort a discovered device
	 */
	public void setComparator(Comparator<Device> comparator){
		Log.debug(TAG, "setComparator");
		this.deviceComparator = comparator;
	}

	/** 
	 * Adds custom data source to be picker. 
	 * 
	 * @param ds device source object to add.
	 */
	public void addDataSource(DeviceDataSource ds) {
		Log.debug(TAG, "addDataSource");
		discHelper.addDataSource(ds);		
	}

	/** 
	 * This method removes all the data sources of the dataSourceList 
	 */
	public void removeAllDataSource(){
		discHelper.removeAllDataSource();
	}

	/**
	 * Method to set the container. 
	 * @param container
	 */
	void setContainer(DeviceListContainer container) {
		Log.debug(TAG, "setContainer");
		this.container = container;
	}

	/** Method to set the listener. 
	 * @param listener
	 */
	void setListener(DeviceListListener listener) {
		Log.debug(TAG, "setListener");
		this.listener = listener;
	}

	/**
	 * Method to set the flag value which decide the multi-selection is enabled or not  
	 * 
	 * @param isMultiSelect flag to decide the selection
	 */
	void setMultiSelect(boolean isMultiSelect) {
		Log.debug(TAG, "setMultiSelect");
		this.isMultiSelect = isMultiSelect;
	}

	/**
	 * method to set initial selection of devices; marks each given device as selected
	 * and refreshes the list.
	 * 
	 * @param selectedDevices
	 */
	public void setInitialDevices(List<Device> selectedDevices) {
		Log.debug(TAG, "setInitialDevices");
		if (selectedDevices != null) {
			for (Device d : selectedDevices) {
				setSelected(d, true);
			}
			notifyDataSetChanged();
		}
		
	}

	/** 
	 * Sets up supported transports used for connection with an external device.
	 * 
	 * @param transportIds List of transports used for connection with an external device
	 */
	public void setTransports(Set<String> transportIds){
		this.discHelper.setTransports(transportIds);
	}

	/** 
	 * @return true if the layout used for the list view is radio button.
	 */
	private boolean isRadioButtonLayout(){
		//check if radio button is present on the layout file. assume its not if absent.
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(layout, null);
		RadioButton radioBtn = (RadioButton) view.findViewById(Util.getResIdentifier(context, "id", "radioBtn"));
		return radioBtn != null;
	}

	/**
	 * Method responsible for generating the view of the list item to be displayed.
	 * 
	 * Uses the radio button view for alert dialogs with a radio button layout, the checkmark view otherwise.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return Util.useAlertDialog() && isRadioButtonLayout() ? 
				getRadioButtonView(position, convertView, parent) : getCheckMarkView(position, convertView, parent);
	}

	private View getCheckMarkView(int position, View convertView, ViewGroup parent){
		DeviceModel deviceModel = getItem(position);
		View view;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(layout, null);
			// Do some initialization
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text1 = (TextView) view.findViewById(android.R.id.text1);
			viewHolder.text2 = (TextView) view.findViewById(android.R.id.text2);
			viewHolder.checkmark = (ImageView) view.findViewById(android.R.id.checkbox);
			//setup tags
			viewHolder.text1.setTag(deviceModel);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			((ViewHolder) view.getTag()).text1.setTag(deviceModel);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		holder.text1.setText(deviceModel.getDevice().getFriendlyName());
		boolean isSelected = false;

		if (holder.checkmark != null) {
			isSelected = isSelected(deviceModel);
			if (isSelected) {
				holder.checkmark.setVisibility(View.VISIBLE);
			} else {
				holder.checkmark.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	static class ViewHolder {
		protected TextView text1;
		protected TextView text2;
		protected ImageView checkmark;
		protected RadioButton radioBtn;
	}

	private View getRadioButtonView(int position, View convertView, ViewGroup parent){
		DeviceModel deviceModel = getItem(position);
		View view;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(layout, null);
			// Do some initialization
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.radioBtn = (RadioButton) view.findViewById(Util.getResIdentifier(context, "id", "radioBtn"));
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder.radioBtn != null) {
			holder.radioBtn.setTag(deviceModel);
			holder.radioBtn.setText(deviceModel.getDevice().getFriendlyName());
			holder.radioBtn.setChecked(isSelected(deviceModel));
			holder.radioBtn.setOnClickListener(clickListener);
		}
		return view;
	}

	/**
	 * Get the currently selected devices.
	 * 
	 * @return the selected devices
	 */
	public List<Device> getSelection() {
		Log.debug(TAG, "getSelection");
		List<Device> rv = new ArrayList<Device>();
		for(DeviceModel m : selectedList){
			rv.add(getDevice(m));
		}
		return rv;
	}

	/**
	 * Get the currently selected devices' service Id.
	 * @return the primary service ids of the selected devices
	 */
	public List<String> getServiceIdSelection() {
		Log.debug(TAG, "getServiceIdSelection");
		List<String> rv = new ArrayList<String>();
		for(DeviceModel d : selectedList){
			rv.add(this.discHelper.getDevicePrimarySid(d.getDevice().getUuid()));
		}
		return rv;
	}

	public String getItemServiceId(int pos) {
		DeviceModel d = (DeviceModel) super.getItem(pos);
		return d == null ? null : this.discHelper.getDevicePrimarySid(d.getDevice().getUuid());
	}


	private boolean isSelected(DeviceModel d){
		return selectedList.contains(d);
	}

	/**
	 * Set the selection of a Device. Any device matching this uuid will be
	 * marked as selected (marked as checked in the view).
	 * 
	 * @param d
	 *            Device to select
	 * @param isSelected
	 *            true if selected, false if not
	 */
	public void setSelected(Device d, boolean isSelected) {
		Log.debug(TAG, "setSelected:"+WhisperLinkUtil.printDeviceUuid(d)+";"+isSelected);
		DeviceModel deviceModel = new DeviceModel(d);
		if (isSelected) {
			if (!isSelected(deviceModel)) {
				selectedList.add(deviceModel);
			}
		} else{
			selectedList.remove(deviceModel);
		}
	}

	/**
	 * Sort the list with the device comparator, if one is set.
	 */
	public void sort(){
		Log.perf(TAG, "DevicePicker_Sort", "Perf Logging", Log.LogHandler.PerfIndicator.START);
		if(this.deviceComparator != null){
			sort(deviceComparator);
		}
		Log.perf(TAG, "DevicePicker_Sort", "Perf Logging", Log.LogHandler.PerfIndicator.END);
	}

	private void toggleSelection(DeviceModel deviceModel){
		if (isSelected(deviceModel)) {
			selectedList.remove(deviceModel);
		} else {
			selectedList.add(deviceModel);
		}
	}

	private void removeAllSelection() {
		selectedList.clear();
	}


	/**
	 * Returns the latest known device for the model, or the model's own device if none is known.
	 * @param deviceModel
	 * @return the device
	 */
	private Device getDevice(DeviceModel deviceModel){
		Device rv = WhisperLinkUtil.getDevice(deviceModel.getDevice().getUuid());
		if(rv == null){
			rv = deviceModel.getDevice();
		}
		return rv;
	}

	/**
	 * To handle onclick event from UI on a cellView
	 */
	protected void handleOnClick(View v) {
		Log.debug(TAG, "handleOnClick");
		if (container== null) {
			throw new NullPointerException("DeviceListContainer is null");
		}
		handleOnClick(((ViewHolder) v.getTag()).text1 != null ? 
				(DeviceModel) ((ViewHolder) v.getTag()).text1.getTag() : (DeviceModel) ((ViewHolder) v.getTag()).radioBtn.getTag());
	}

	private void handleOnClick(DeviceModel deviceModel) {
		View v = container == null ? null : container.getView();
		if (!isMultiSelect) {
			removeAllSelection();
			setSelected(deviceModel.getDevice(), true);
			if(listener != null){
				String uuid = deviceModel.getDevice().getUuid();
				try{
					listener.onDeviceSelected(v, getDevice(deviceModel), this.discHelper.getDevicePrimarySid(uuid));
				} catch(Exception e){
					Log.warning(TAG, "error invoking DeviceListListener event", e);
				}
			}
			if(this.container != null){
		        Util.runOnUIThread(new Runnable(){
		            @Override
		            public void run() {
		        		container.dismissDialog();
		            }
		        });
			}
		} else{
			toggleSelection(deviceModel);
			boolean isSelected = isSelected(deviceModel);
			if(listener != null){
				String uuid = deviceModel.getDevice().getUuid();
				try{
					if(isSelected){
						listener.onDeviceSelected(v, getDevice(deviceModel), this.discHelper.getDevicePrimarySid(uuid));
					} else{
						listener.onDeviceUnselected(v, getDevice(deviceModel), this.discHelper.getDevicePrimarySid(uuid));
					}
				} catch(Exception e){
					Log.warning(TAG, "error invoking DeviceListListener event", e);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void clear() {
		Log.debug(TAG, "clear");
		removeAllSelection();
		super.clear();
	}

	/**
	 * Position of the given device in the list.
	 */
	public int getPosition(Device device) {
		return super.getPosition(new DeviceModel(device));
	}

	public void add(Device object) {
		super.add(new DeviceModel(object));
	}

	public void addAll(List<Device> deviceList) {
		for (Device d : deviceList) {
			add(d);
		}
	}

	/**
	 * Remove from selection, and listArrayAdapter.
	 */
	public void remove(Device object) {
		Log.debug(TAG, "remove device:"+WhisperLinkUtil.printDeviceUuid(object));
		setSelected(object, false);
		super.remove(new DeviceModel(object));
	}

	@Override
	public void notifyDataSetChanged() {
		Log.debug(TAG, "notifyDataSetChanged");
		super.notifyDataSetChanged();
		//update devices currently being displayed
		if(container != null){
			container.onDeviceListChanged();
		} 
	}

	/**
	 * ClickListener class for list items. It catches the click event on list items.
	 */
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Log.debug(TAG, "ClickListener:onClick:"+arg0);
			handleOnClick((DeviceModel) arg0.getTag());
		}
	}
}
