/*
 * Search filter dialog with spinners for age range, height range, province and city, education,
 * marriage and salary. The spinners are filled from fixed lists and from the EnumDao and AreaDao
 * tables, preset from a SearchCondition, and turned into ints for the abstract onSearch when the
 * start button is pressed. Listener classes share its package fields: the min listeners rebuild
 * the max spinners, ProvinceSelectedListener applies savedCityId while restoringState is set, and
 * both area listeners update selectedArea. initViews must run before restoreState, because
 * restoring selects items in the adapters that initViews installs.
 */
package com.meta.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.EnumDao;
import com.meta.chat.model.OptionItem;
import com.meta.chat.model.SearchCondition;
import com.meta.chat.model.SimpleOption;
import com.meta.chat.ad.NumberUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 高级搜索/精准搜索界面
 */
public abstract class SearchDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Kept for the adapters that the listener classes build.
	 */
	Context context;

	Button startSearchButton;
	Button backButton;
	CustomSpinner ageMinSpinner;
	CustomSpinner ageMaxSpinner;
	CustomSpinner heightMinSpinner;
	CustomSpinner heightMaxSpinner;
	CustomSpinner provinceSpinner;
	CustomSpinner citySpinner;
	CustomSpinner eduSpinner;
	CustomSpinner marriageSpinner;
	CustomSpinner salarySpinner;
	
	EnumDao dictManager;
	AreaDao areaManager;
	
	/**
	 * "不限" followed by 16 to 99, 85 entries; both age spinners start on this one list.
	 */
	List ageItems=new LinkedList();
	/**
	 * "不限" followed by 150 to 190, 42 entries; only the min height spinner uses it.
	 */
	List heightItems = new LinkedList ();
	
	TextView spaceMarkText;
	
	/**
	 * The area whose value onSearch receives as city: a province, a city, or the unlimited item.
	 */
	OptionItem selectedArea=OptionItem.createUnlimited();

	/**
	 * City id from the condition, selected by ProvinceSelectedListener once that province's city
	 * list is installed.
	 */
	int savedCityId;
	
	/**
	 * True from restoreState until the province listener has applied savedCityId.
	 */
	boolean restoringState=false;

	public SearchDialog(Context context,SearchCondition condition) {
		super(context, R.style.custom_dialog);

		this.context = context;
		this.setCancelable(true);
		this.setContentView(R.layout.dialog_search);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The dialog takes nine tenths of the display width; a display 1080 pixels wide gives 972.
		params.width = width * 9 / 10;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		dictManager=new EnumDao(context);
		areaManager=new AreaDao(context);

		heightItems.add("不限");
		for(int i=150;i<=190;i++){
			heightItems.add(String.valueOf(i));
		}
		
		ageItems.add("不限");
		for(int i=16;i<100;i++){
			ageItems.add(String.valueOf(i));
		}

		initViews();
		
		this.restoreState(condition);
	}
	
	private void restoreState(SearchCondition condition){
		// The flag and savedCityId are set before updateCity picks the province, because the
		// province listener reads them when it builds the city list.
		restoringState=true;
		this.savedCityId=condition.getCity();
		this.selectParsedValue(ageMinSpinner, condition.getAgeMin());
		this.selectParsedValue(ageMaxSpinner, condition.getAgeMax());
		this.selectParsedValue(heightMinSpinner, condition.getHeightMin());
		this.selectParsedValue(heightMaxSpinner, condition.getHeightMax());
		// For these three spinners, a value with no matching option leaves the spinner where it
		// is.
		this.selectByValue(this.salarySpinner,condition.getIncome());
		this.selectByValue(this.marriageSpinner, condition.getMarriage());
		this.selectByValue(eduSpinner, condition.getEducation());
		
		this.updateCity(condition.getCity());
	}

	private void initViews() {
		ageMinSpinner = (CustomSpinner) findViewById(R.id.as);
		this.ageMinSpinner.setItemsTitle("年龄");
		ageMaxSpinner = (CustomSpinner) findViewById(R.id.ae);
		this.ageMaxSpinner.setItemsTitle("年龄");
		provinceSpinner = (CustomSpinner) findViewById(R.id.regPro);
		this.provinceSpinner.setItemsTitle("省份");
		spaceMarkText= (TextView) findViewById(R.id.spaceMarkForReg);
		citySpinner = (CustomSpinner) findViewById(R.id.regCity);
		this.citySpinner.setItemsTitle("城市");
		heightMinSpinner = (CustomSpinner) findViewById(R.id.hs);
		this.heightMinSpinner.setItemsTitle("身高");
		heightMaxSpinner = (CustomSpinner) findViewById(R.id.he);
		this.heightMaxSpinner.setItemsTitle("身高");
		salarySpinner = (CustomSpinner) findViewById(R.id.salary);
		this.salarySpinner.setItemsTitle("月薪");
		marriageSpinner = (CustomSpinner) findViewById(R.id.mariHistory);
		this.marriageSpinner.setItemsTitle("婚史");
		eduSpinner = (CustomSpinner) findViewById(R.id.edu);
		this.eduSpinner.setItemsTitle("学历");
		
		ageMinSpinner.setAdapter(new ArrayAdapter<String>(context,R.layout.dialog_listitem, ageItems));
		this.ageMaxSpinner.setAdapter(new ArrayAdapter<String>(context,R.layout.dialog_listitem, ageItems));
		ageMinSpinner.setOnItemSelectedListener(new MinAgeSelectedListener(this));
		heightMinSpinner.setAdapter(new ArrayAdapter<String>(context,
				R.layout.dialog_listitem, heightItems));
		HeightSelectedListener heightListener = new HeightSelectedListener(this);
		// The max list starts as the listener builds it for "不限", so that the "150以下" and
		// "190以上" saved as 0 and 250 can be restored.
		heightListener.onItemSelected(heightMinSpinner, null, 0, 0);
		
		heightMinSpinner.setOnItemSelectedListener(heightListener);
		
		List provinceItems=areaManager.listChildren(-1);
		// Position 0 is the unlimited province, which ProvinceSelectedListener treats as no area.
		provinceItems.add(0,OptionItem.createUnlimited());
		this.provinceSpinner.setAdapter(new ArrayAdapter<OptionItem>(context,
				R.layout.dialog_listitem, provinceItems));
		// The city spinner stays hidden unless a real province is already selected.
		if(provinceSpinner.getSelectedItemPosition()!=0)citySpinner.setVisibility(View.VISIBLE);
		else citySpinner.setVisibility(View.GONE);
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
		
		this.citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));

		List salaryItems=this.dictManager.getEnumsByType(EnumDao.TYPE_INCOME);
		// Each dictionary list gets SimpleOption's unlimited entry at position 0, so its value is
		// what onSearch receives when nothing is chosen.
		salaryItems.add(0,SimpleOption.createUnlimited());
		salarySpinner.setAdapter(new ArrayAdapter<SimpleOption>(context,
				R.layout.dialog_listitem, salaryItems));
		
		List marriageItems=this.dictManager.getEnumsByType(EnumDao.TYPE_MARRIAGE);
		marriageItems.add(0,SimpleOption.createUnlimited());
		marriageSpinner.setAdapter(new ArrayAdapter<SimpleOption>(context,
				R.layout.dialog_listitem, marriageItems));
		
		List eduItems=this.dictManager.getEnumsByType(EnumDao.TYPE_EDUCATION);
		eduItems.add(0,SimpleOption.createUnlimited());
		eduSpinner.setAdapter(new ArrayAdapter<SimpleOption>(context,
				R.layout.dialog_listitem, eduItems));

		UserAccount account=new UserAccount(context);
		// VIP members get the extra filters (advanced search); otherwise the advanced_search entry
		// is shown and clicking it calls onAdvancedSearch.
		if(account.getProfile().isVip()){
			((LinearLayout) findViewById(R.id.advanced_search)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.more_search)).setVisibility(View.VISIBLE);
		}else{
			((LinearLayout) findViewById(R.id.advanced_search)).setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.more_search)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.advanced_search)).setOnClickListener(this);
		}
		
		startSearchButton = (Button) findViewById(R.id.startSearch);
		backButton = (Button) findViewById(R.id.back);
		this.startSearchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Selects the province of a saved area; -1 means none and changes nothing. A positive sort
	 * order is used as the parent area id, so a city with sort order 12 selects area 12; otherwise
	 * the id is taken as a province. The city itself is applied later by the province listener.
	 */
	public void updateCity(int city){
		if(city!=-1){
			OptionItem cityItem=this.areaManager.getArea(city);
			if(cityItem.getSortOrder()>0){
				OptionItem province=this.areaManager.getArea(cityItem.getSortOrder());
				this.selectAreaValue(provinceSpinner, province.getValue());
			}else{
				this.selectAreaValue(provinceSpinner, cityItem.getValue());
			}
		}
	}

	public abstract void onSearch(int city,int minAge, int maxAge, int minHeight,
			int maxHeight, int edu, int mariHistory, int salary);
	
	public abstract void onAdvancedSearch();

	public void selectByValue(CustomSpinner spinner, int value) {
		// Selects the first option whose value matches; with no match the selection is left as it
		// was. Every adapter item must be a SimpleOption.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (((SimpleOption) spinner.getAdapter().getItem(i)).getValue() == value) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Matches labels by their number: "150以下" counts as 0, "190以上" as 250, other labels parse, and
	 * non-numbers become -1, which cannot match because -1 is handled first. An age of 30 selects
	 * index 15; 250 on the min height list matches nothing.
	 */
	public void selectParsedValue(CustomSpinner spinner,int value){
		if(value!=-1){
			for(int i=0;i<spinner.getAdapter().getCount();i++){
				String label=spinner.getAdapter().getItem(i).toString();
				int val=label.equals("150以下")?0:label.equals("190以上")?250:NumberUtils.parseIntOr(label, -1);
				if(val==value){
					spinner.setSelection(i);
					break;
				}
			}
		}
		else spinner.setSelection(0);
	}
	
	/**
	 * A spinner with no adapter, such as the city spinner before a province with cities is chosen,
	 * is skipped; its items must be OptionItems.
	 */
	public void selectAreaValue(CustomSpinner spinner,int value){
		if (spinner.getAdapter()!=null){
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (((OptionItem) spinner.getAdapter().getItem(i)).getValue() == value) {
				spinner.setSelection(i);
				break;
			}
		}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.dismiss();
			return;
		// Only non-VIP accounts have the dialog set as this entry's listener.
		case R.id.advanced_search:
			this.onAdvancedSearch();
			return;
		case R.id.startSearch:
			// The dialog is closed first; the spinners keep their selections, so they can still be
			// read afterwards.
			this.dismiss();
			int minHeight = 0;
			int maxHeight = 0;
			String minHeightSelectText = heightMinSpinner
					.getSelectedItem().toString();
			String maxHeightSelectText = heightMaxSpinner
					.getSelectedItem().toString();
			
			// Labels map to the codes that selectParsedValue reverses: "不限" to -1, "150以下" to 0,
			// "190以上" to 250, and any other label to its number.
			if (minHeightSelectText.equals("不限")) {
				minHeight = -1;
			} else if (minHeightSelectText.equals("150以下")) {
				minHeight = 0;
			} else if (minHeightSelectText.equals("190以上")) {
				minHeight = 250;
			} else {
				minHeight = Integer.valueOf(minHeightSelectText);
			}
			
			if (maxHeightSelectText.equals("不限")) {
				maxHeight = -1;
			} else if (maxHeightSelectText.equals("150以下")) {
				maxHeight = 0;
			} else if (maxHeightSelectText.equals("190以上")) {
				maxHeight = 250;
			} else {
				maxHeight = Integer.valueOf(maxHeightSelectText);
			}
			
			// Ages go through parseIntOr with -1, so "不限" is sent as -1, as for heights; a minimum
			// of 25 and a maximum of "不限" arrive as 25 and -1.
			this.onSearch(selectedArea.getValue(),NumberUtils.parseIntOr(ageMinSpinner.getSelectedItem().toString(), -1),
					NumberUtils.parseIntOr(ageMaxSpinner.getSelectedItem().toString(), -1),
					minHeight, maxHeight,
					((SimpleOption) eduSpinner.getSelectedItem())
							.getValue(), ((SimpleOption) marriageSpinner
							.getSelectedItem()).getValue(),
							((SimpleOption) this.salarySpinner.getSelectedItem())
							.getValue());
			
			return;
		}
	}

}
