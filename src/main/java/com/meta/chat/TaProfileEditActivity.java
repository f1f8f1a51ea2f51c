/*
 * Lets the user edit the conditions of the partner they want, starting from a profile passed as
 * text in the "userInfo" extra. initData parses that profile and keeps its region, native, age-max
 * and height-max values in fields. bindViews then fills every spinner, and fillForm preselects
 * them from the profile, so bindViews must run first. Each enum and province list gets an
 * unlimited entry at index 0. saveCondition sends the chosen values as a "setCond" request, and on
 * success onMessage hands the server reply back to the caller under the "u" extra with result code
 * 1 and closes.
 */
package com.meta.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.ad.Logger;
import com.meta.chat.dao.AreaDao;
import com.meta.chat.dao.EnumDao;
import com.meta.chat.message.MessageCallback;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.meta.chat.model.OptionItem;
import com.meta.chat.model.SimpleOption;
import com.meta.chat.model.UserProfile;
import com.meta.chat.view.CustomSpinner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TaProfileEditActivity extends BaseActivity implements MessageCallback {
    TextView submitButton;
    TextView backButton;
    /**
     * Both start as the unlimited option.
     */
    OptionItem regionItem = OptionItem.createUnlimited();
    OptionItem nativeItem = OptionItem.createUnlimited();
    CustomSpinner ageMinSpinner;
    CustomSpinner ageMaxSpinner;
    CustomSpinner heightMinSpinner;
    CustomSpinner heightMaxSpinner;
    CustomSpinner regionProvSpinner;
    CustomSpinner regionCitySpinner;
    CustomSpinner nativeProvSpinner;
    CustomSpinner nativeCitySpinner;
    CustomSpinner marriageSpinner;
    CustomSpinner tradeSpinner;
    CustomSpinner eduSpinner;
    CustomSpinner incomeSpinner;
    EditText profileEdit;
    EnumDao dictProvider;
    AreaDao regionProvider;
    List unusedList = new ArrayList();
    List unusedListTwo = new ArrayList();
    List marriageOptions;
    List tradeOptions;
    List eduOptions;
    List incomeOptions;
    Context context;
    /**
     * Seeded from the profile in initData before bindViews attaches the spinner listeners.
     */
    int nativeProvinceCode;
    int regionProvinceCode;
    /**
     * Taken from the profile in initData; fillForm preselects only the minimum age and height, so
     * both max spinners stay at index 0 there.
     */
    String ageMaxText;
    String heightMaxText;
    /**
     * Backing lists shared by the min and max spinner of each pair; bindViews fills them.
     */
    List ageList = new LinkedList();
    List heightList = new LinkedList();
    UserProfile userInfo;

    /**
     * Needs the adapters set by bindViews, because every lookup walks adapter items. The four enum
     * spinners match on the option value's string form, so a profile value with no matching option
     * leaves index 0 selected.
     */
    private void fillForm(UserProfile user) {
        Logger.logDetail("userInfo", user.toString());
        ProfileFragment.selectByValue(ageMinSpinner, user.getAgeMin());
        ProfileFragment.selectByValue(heightMinSpinner, user.getHeightMin());
        MyProfileEditActivity.setAreaSpinner(context, nativeProvSpinner, user.getNativeFilter());
        MyProfileEditActivity.setAreaSpinner(context, regionProvSpinner, user.getRegionFilter());
        selectItemByValue(marriageSpinner, user.getMarriage());
        selectItemByValue(tradeSpinner, user.getTrade());
        selectItemByValue(eduSpinner, user.getEducation());
        selectItemByValue(incomeSpinner, user.getIncomeFilter());
        profileEdit.setText(user.getCondProfile());
    }

    private void bindViews() {
        ageMinSpinner = (CustomSpinner) findViewById(R.id.age1);
        ageMaxSpinner = (CustomSpinner) findViewById(R.id.age2);
        heightMinSpinner = (CustomSpinner) findViewById(R.id.hei1);
        heightMaxSpinner = (CustomSpinner) findViewById(R.id.hei2);
        regionProvSpinner = (CustomSpinner) findViewById(R.id.region_prov);
        regionCitySpinner = (CustomSpinner) findViewById(R.id.region_city);
        nativeProvSpinner = (CustomSpinner) findViewById(R.id.native_prov);
        nativeCitySpinner = (CustomSpinner) findViewById(R.id.native_city);
        marriageSpinner = (CustomSpinner) findViewById(R.id.s_mar);
        tradeSpinner = (CustomSpinner) findViewById(R.id.s_trade);
        eduSpinner = (CustomSpinner) findViewById(R.id.s_edu);
        incomeSpinner = (CustomSpinner) findViewById(R.id.s_incom);
        profileEdit = (EditText) findViewById(R.id.et_ta_profile);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        backButton = (TextView) findViewById(R.id.btn_back);
        submitButton.setOnClickListener(new TaProfileSaveClickListener(this));
        backButton.setOnClickListener(new TaProfileBackClickListener(this));
        regionProvSpinner = (CustomSpinner) findViewById(R.id.region_prov);
        regionProvSpinner.setItemsTitle("省份");
        regionCitySpinner = (CustomSpinner) findViewById(R.id.region_city);
        regionCitySpinner.setItemsTitle("城市");
        nativeProvSpinner = (CustomSpinner) findViewById(R.id.native_prov);
        nativeProvSpinner.setItemsTitle("省份");
        nativeCitySpinner = (CustomSpinner) findViewById(R.id.native_city);
        nativeCitySpinner.setItemsTitle("城市");
        marriageSpinner = (CustomSpinner) findViewById(R.id.s_mar);
        marriageSpinner.setItemsTitle("婚史");
        tradeSpinner = (CustomSpinner) findViewById(R.id.s_trade);
        tradeSpinner.setItemsTitle("行业");
        eduSpinner = (CustomSpinner) findViewById(R.id.s_edu);
        eduSpinner.setItemsTitle("学历");
        incomeSpinner = (CustomSpinner) findViewById(R.id.s_incom);
        incomeSpinner.setItemsTitle("收入");
        dictProvider = new EnumDao(context);
        regionProvider = new AreaDao(context);
        // Both province spinners share this one list object, so the unlimited entry is inserted
        // once and sits at index 0 of each.
        List regions = regionProvider.listChildren(-1);
        regions.add(0, OptionItem.createUnlimited());
        regionProvSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, regions));
        regionProvSpinner.setOnItemSelectedListener(new TaProfileRegionProvinceSpinnerListener(this));
        regionCitySpinner.setOnItemSelectedListener(new TaProfileRegionCitySpinnerListener(this));
        nativeProvSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, regions));
        nativeProvSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, regions));
        nativeProvSpinner.setOnItemSelectedListener(new TaProfileNativeProvinceSpinnerListener(this));
        nativeCitySpinner.setOnItemSelectedListener(new TaProfileNativeCitySpinnerListener(this));
        // Each enum list gets an unlimited SimpleOption at index 0; selectItemByValue depends on
        // these spinners holding only SimpleOption items.
        marriageOptions = dictProvider.getEnumsByType(EnumDao.TYPE_MARRIAGE);
        marriageOptions.add(0, SimpleOption.createUnlimited());
        tradeOptions = dictProvider.getEnumsByType(EnumDao.TYPE_TRADE);
        tradeOptions.add(0, SimpleOption.createUnlimited());
        eduOptions = dictProvider.getEnumsByType(EnumDao.TYPE_EDUCATION);
        eduOptions.add(0, SimpleOption.createUnlimited());
        incomeOptions = dictProvider.getEnumsByType(EnumDao.TYPE_INCOME);
        incomeOptions.add(0, SimpleOption.createUnlimited());
        heightList.add("不限");
        // The upper bound is exclusive, so heights run 150 to 189: 41 entries with "不限" first.
        for (int k = 150; k < 190; ++k) {
            heightList.add(String.valueOf(k));
        }

        ageList.add("不限");
        // Ages run 16 to 99, giving 85 entries with "不限" first.
        for (int k = 16; k < 100; ++k) {
            ageList.add(String.valueOf(k));
        }

        // Min and max spinners of a pair share one list, so the same index gives the same value in
        // both; index 1 is "150" for height and "16" for age.
        heightMinSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, heightList));
        heightMaxSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, heightList));
        heightMinSpinner.setSelection(0);
        heightMaxSpinner.setSelection(0);
        heightMinSpinner.setOnItemSelectedListener(new TaProfileHeightSpinnerListener(this));
        heightMaxSpinner.setOnItemSelectedListener(new TaProfileHeightMaxSpinnerListener(this));
        ageMinSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, ageList));
        ageMaxSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, ageList));
        ageMinSpinner.setSelection(0);
        ageMaxSpinner.setSelection(0);
        ageMinSpinner.setOnItemSelectedListener(new TaProfileAgeSpinnerListener(this));
        ageMaxSpinner.setOnItemSelectedListener(new TaProfileAgeMaxSpinnerListener(this));
        marriageSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, marriageOptions));
        // setSelection(0) puts every list on its first, unlimited entry before fillForm applies
        // the profile.
        marriageSpinner.setSelection(0);
        tradeSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, tradeOptions));
        tradeSpinner.setSelection(0);
        eduSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, eduOptions));
        eduSpinner.setSelection(0);
        incomeSpinner.setAdapter(new ArrayAdapter(context, R.layout.dialog_listitem, incomeOptions));
        incomeSpinner.setSelection(0);
    }

    /**
     * Each argument goes out as one request parameter, while "format" carries a template of brace
     * placeholders for the reply. The progress indicator shown after sending is dismissed in
     * onMessage whatever the result.
     */
    public void saveCondition(int age1, int age2, int hei1, int hei2, int region, int natives,
                               int mar, int edu, int trade, int incom, String profile) {
        // The template covers the whole profile, not just the condition fields, and its cond
        // section lists the same keys that are sent below.
        String userFormat =
                "{'userid':'{userid}','username':'{username}','groupid':'{groupid}','name':'{name}','appid':'{appid}'," +
                "'mob':'{mob}','birthday':'{birthday  t=yyyy-MM-dd}','sex':'{sex}','height':'{height}','region':'{region}'," +
                "'native':'{native}','mar':'{mar}','edu':'{edu}','trade':'{trade}','incom':'{incom}','hous':'{hous}'," +
                "'car':'{car}','blood':'{blood}','part':'{part}','live':'{live}','trait':'{trait}','hobby':'{hobby}'," +
                "'profile':'{profile}','logindate':'{logindate}','totalview':'{totalview}','prostate':'{prostate}'," +
                "'hascard':'{card}','isvip':'{isvip}'," +
                "'cond':\"<cond>{'age1':'{age1}','age2':'{age2}','hei1':'{hei1}','hei2':'{hei2}','region':'{region}'," +
                    "'native':'{native}','mar':'{mar}','trade':'{trade}','edu':'{edu}','incom':'{incom}','profile':'{profile}'}</cond>\"," +
                "'tags':\"<tags>{'tag0':'{tag0}','tag1':'{tag1}','tag2':'{tag2}','tag3':'{tag3}'," +
                    "'tag4':'{tag4}','tag5':'{tag5}','tag6':'{tag6}','tag7':'{tag7}','tag8':'{tag8}','tag9':'{tag9}'," +
                    "'tag10':'{tag10}','tag11':'{tag11}','tag12':'{tag12}','tag13':'{tag13}','tag14':'{tag14}','tag15':'{tag15}'," +
                    "'tag16':'{tag16}','tag17':'{tag17}','tag18':'{tag18}','tag19':'{tag19}','tag20':'{tag20}','tag21':'{tag21}'" +
                "}</tags>\"," +
                "'gifts':\"<gifts>{'qty':'{qty}',<good>'title':'{subject}','pic':'<ThumbnailAtt>{filepath}</ThumbnailAtt>'</good>}," +
                "</gifts>\"," +
                "'alum':\"<alum>{'item':'{item}'}," +
                "</alum>\"," +
                "'Relate':\"<Relate>{'fav':'{fav}','denys':'{denys}','msgs':'{msgs}'}</Relate>\"" +
                "}," +
                "'balance':'{balance}','counter':'{<counter>\"chat\":\"{count4}\"</counter>}'}";
        ResultHandler handler = new ResultHandler(context, this, "setCond");
        handler.putParam("format", userFormat);
        // natives is sent under "native", and every key is sent with exactly the spelling and case
        // written here.
        handler.putParam("Age1", age1);
        handler.putParam("Age2", age2);
        handler.putParam("Hei1", hei1);
        handler.putParam("Hei2", hei2);
        handler.putParam("region", region);
        handler.putParam("native", natives);
        handler.putParam("edu", edu);
        handler.putParam("mar", mar);
        handler.putParam("incom", incom);
        handler.putParam("trade", trade);
        handler.putParam("profile", profile);
        RequestManager.getInstance().send(handler);
        showProgress();
    }

    @Override
    public void onMessage(int code, Object data, String role) {
        // The progress is dismissed for any reply, but only the "setCond" role is acted on.
        dismissProgress();
        if (role.equals("setCond")) {
            // 1: request succeeded
            if (code == 1) {
                showToast("希望的Ta修改成功");
                // The caller receives the server reply as text under "u" with result code 1.
                Intent intent = new Intent();
                intent.putExtra("u",data.toString());
                setResult(1, intent);
                finish();
            } else {
                // On failure the activity stays open so the form can be submitted again.
                showToast("希望的Ta修改失败");
            }
        }
    }

    /**
     * Scans linearly for the first item whose SimpleOption value, as a string, equals value. With
     * no match, including a null value, the selection stays unchanged. Because every item is cast
     * to SimpleOption, this fits only the marriage, trade, education and income spinners.
     */
    public void selectItemByValue(CustomSpinner spinner, String value) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            String itemValue = String.valueOf(((SimpleOption)spinner.getAdapter().getItem(i)).getValue());
            if (itemValue.equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }
    @Override
    protected boolean isBackEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        // Depends on initViews having set the layout first, because bindViews looks up views. The
        // profile fields are read before bindViews attaches listeners, and fillForm comes last
        // because it needs the filled adapters.
        context = this;
        userInfo = new UserProfile(getIntent().getStringExtra("userInfo"));
        regionProvinceCode = userInfo.getRegionFilter();
        nativeProvinceCode = userInfo.getNativeFilter();
        heightMaxText = userInfo.getHeightMax();
        ageMaxText = userInfo.getAgeMax();
        bindViews();
        fillForm(userInfo);
    }

    @Override
    protected void initViews() {
        // This only sets the layout; the views are bound later in initData.
        setContentView(R.layout.dialog_taprofile);
    }

    /**
     * The listeners are attached in bindViews instead.
     */
    @Override
    protected void initListeners() {

    }


}
