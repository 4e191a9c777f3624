/*
 * Builds pre-styled wheel pickers for option lists and for dates and times. Every static factory
 * creates a Builder with a shared look: submit and cancel labels, size 16 title and sub-caption,
 * 2x line spacing, a white title, theme colors for the buttons and the centered text,
 * half-transparent outer text, and a transparent divider and background color. Each factory then
 * sets its own column count, starting positions, title and dialog flag, and calls build(). Option
 * pickers receive their data after build() through setPicker (linked, nested lists) or setNPicker
 * (unlinked, flat lists). Time pickers take their initial date and start/end range through the
 * Builder and need no data call. Each call returns a new picker, and the class keeps no state
 * beyond the OFFSET constant.
 */
package hzy.app.pickerview;

import android.content.Context;

import hzy.app.pickerview.model.IPickerViewData;
import hzy.app.pickerview.wheelview.OptionsPickerView;
import hzy.app.pickerview.wheelview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds static factories only. Callers choose an overload by column count, by whether a title is
 * wanted, and by whether dialog mode is needed. The color and size values are repeated inline in
 * every method, so a theme change has to be made in each factory separately.
 */
public class PickerDialogUtil {

	/** X轴偏移 **/
	private static final int OFFSET = 0;

	/** 城市三级选择器 **/
	public static OptionsPickerView initCityPickView(Context context, int option1, int option2, int option3, List<? extends IPickerViewData> options1Items, List<? extends List<? extends IPickerViewData>> options2Items, List<? extends List<? extends List<? extends IPickerViewData>>> options3Items, OptionsPickerView.OnOptionsSelectListener listener) {
		// No title text is set here, unlike the titled overloads. Linkage is on and matches the
		// nested list types. setSelectOptions receives the three starting positions. All four
		// columns are non-cyclic, so scrolling stops at each list's ends instead of wrapping.
		// Every X offset is OFFSET, which is 0, so no column is shifted.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(true)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1, option2, option3)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// The lists are loaded after build(), on the built view rather than through the Builder.
		// The fourth argument is null because this variant supplies only three levels.
		pvOptions.setPicker(options1Items, options2Items, options3Items, null);
		// The caller receives the configured instance and decides when to display it. Selections
		// go to the listener that was handed to the Builder above.
		return pvOptions;
	}

	/** 城市三级选择器 **/
	public static OptionsPickerView initCityPickView(Context context, int option1, int option2, int option3, List<? extends IPickerViewData> options1Items, List<? extends List<? extends IPickerViewData>> options2Items, List<? extends List<? extends List<? extends IPickerViewData>>> options3Items, OptionsPickerView.OnOptionsSelectListener listener, String title, int backGroundColorId) {
		// Uses the same configuration as the untitled city overload, with setTitleText(title)
		// added. isDialog stays fixed at false.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(true)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1, option2, option3)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// Data goes in the same order as the starting positions above: the first level, then the
		// nested second and third levels, then null for the unused fourth.
		pvOptions.setPicker(options1Items, options2Items, options3Items, null);
		// Returns the built picker. Nothing in this method keeps a reference to it.
		return pvOptions;
	}

    /** 城市三级选择器 **/
    public static OptionsPickerView initCityPickView(Context context, int option1, int option2, int option3, List<? extends IPickerViewData> options1Items, List<? extends List<? extends IPickerViewData>> options2Items, List<? extends List<? extends List<? extends IPickerViewData>>> options3Items, OptionsPickerView.OnOptionsSelectListener listener, String title, int backGroundColorId, boolean isDialog) {
        // Identical to the titled overload except that isDialog takes the caller's flag instead of
        // a fixed false. This makes it the only city variant that can be built in dialog mode.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))
                .setCancelText(context.getString(R.string.pickerview_cancel))
                .setTitleText(title)
                .setSubCalSize(16)
                .setTitleSize(16)
                .setLineSpacingMultiplier(2f)
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))
                .setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)
                .setSelectOptions(option1, option2, option3)
                .setOutSideCancelable(true)
                .isDialog(isDialog)
                .build();
        // The data load is the same as in the other city overloads: three nested levels, and null
        // for the fourth slot.
        pvOptions.setPicker(options1Items, options2Items, options3Items, null);
        // Returns the picker configured with the caller's dialog choice.
        return pvOptions;
    }

	/** 地区四级选择器 **/
	public static OptionsPickerView initAreaPickView(Context context, int option1, int option2, int option3, int option4, List<? extends IPickerViewData> options1Items, List<? extends List<? extends IPickerViewData>> options2Items, List<? extends List<? extends List<? extends IPickerViewData>>> options3Items, List<? extends List<? extends List<? extends List<? extends IPickerViewData>>>> options4Items, OptionsPickerView.OnOptionsSelectListener listener) {
		// In this four-level variant the submit, cancel and title texts are literal strings rather
		// than string resources, so changing the resources does not affect them. It is the only
		// options factory here that calls setContentTextSize(16). setSelectOptions takes four
		// starting positions, one per column.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText("确定")
				.setCancelText("取消")
				.setTitleText("选择区域")
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setContentTextSize(16)
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(true)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1, option2, option3, option4)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// All four lists are passed, each nested one level deeper than the one before. This
		// matches the four starting positions given to setSelectOptions.
		pvOptions.setPicker(options1Items, options2Items, options3Items, options4Items);
		// Returns the four-column picker.
		return pvOptions;
	}

	/** 初始化 年月日 **/
	public static TimePickerView initTimePickView(Context context, TimePickerView.OnTimeSelectListener listener, Calendar date, Calendar startDate, Calendar endDate, String title) {
		// setType holds six flags in the order year, month, day, hour, minute, second. Here {true,
		// true, true, false, false, false} shows only the first three columns. The time pickers
		// use isCyclic(true), unlike the non-cyclic option pickers. Six OFFSET values are passed,
		// one for each possible column. The initial date and the start/end range come straight
		// from the caller.
		TimePickerView pvTime = new TimePickerView.Builder(context, listener)
				//年月日时分秒 的显示与否
				.setType(new boolean[]{true, true, true, false, false, false})
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setOutSideCancelable(true)
				.isCyclic(true)
				.setDate(date)
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.isDialog(false)
				.build();
		// Unlike the option pickers, nothing is loaded after build(), because every input went
		// through the Builder.
		return pvTime;
	}

	/** 初始化 年月日 **/
	public static TimePickerView initTimePickView(Context context, TimePickerView.OnTimeSelectListener listener, Calendar date,
	                                              Calendar startDate, Calendar endDate, String title, boolean isDialog) {
		// Has the same year-month-day configuration as the overload above, except that isDialog
		// takes the caller's flag.
		TimePickerView pvTime = new TimePickerView.Builder(context, listener)
				//年月日时分秒 的显示与否
				.setType(new boolean[]{true, true, true, false, false, false})
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setOutSideCancelable(true)
				.isCyclic(true)
				.setDate(date)
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.isDialog(isDialog)
				.build();
		// Returns the date picker configured with the caller's dialog choice.
		return pvTime;
	}

	/** 初始化 月日时分 **/
	public static TimePickerView initTimePickViewWithHourMinuteNoYear(Context context, TimePickerView.OnTimeSelectListener listener, Calendar date,
	                                                                  Calendar startDate, Calendar endDate, String title) {
		// The flags {false, true, true, true, true, false} hide year and second, which leaves
		// month, day, hour and minute. This factory adds isShowTimeSelect(true). setLabel receives
		// six empty strings, one per column in setType order, so every column gets an empty label.
		// Even though the year column is hidden, date, startDate and endDate are still full
		// Calendar values.
		TimePickerView pvTime = new TimePickerView.Builder(context, listener)
				//年月日时分秒 的显示与否
				.setType(new boolean[]{false, true, true, true, true, false})
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setOutSideCancelable(true)
				.isCyclic(true)
				.isShowTimeSelect(true)
				.setDate(date)
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.isDialog(false)
				.setLabel("", "", "", "", "", "")
				.build();
		// Returns the month-day-hour-minute picker.
		return pvTime;
	}

	/** 初始化 年月日时分 **/
	public static TimePickerView initTimePickViewWithHourMinute(Context context, TimePickerView.OnTimeSelectListener listener, Calendar date,
	                                                                  Calendar startDate, Calendar endDate, String title) {
		// The flags {true, true, true, true, true, false} give five columns, with only seconds
		// hidden. Otherwise this matches the month-day-hour-minute factory, including
		// isShowTimeSelect(true), the six empty labels and a fixed isDialog(false).
		TimePickerView pvTime = new TimePickerView.Builder(context, listener)
				//年月日时分秒 的显示与否
				.setType(new boolean[]{true, true, true, true, true, false})
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setOutSideCancelable(true)
				.isCyclic(true)
				.isShowTimeSelect(true)
				.setDate(date)
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.isDialog(false)
				.setLabel("", "", "", "", "", "")
				.build();
		// Returns the year-to-minute picker.
		return pvTime;
	}

	/** 初始化 仅年月 **/
	public static TimePickerView initTimePickViewOnlyYearMonth(Context context, TimePickerView.OnTimeSelectListener listener,
	                                                                  Calendar date, Calendar startDate, Calendar endDate, String title) {
		// The flags {true, true, false, false, false, false} keep only year and month. There is no
		// isShowTimeSelect and no setLabel call, so the labels stay at whatever the Builder uses
		// when none are given.
		TimePickerView pvTime = new TimePickerView.Builder(context, listener)
				//年月日时分秒 的显示与否
				.setType(new boolean[]{true, true, false, false, false, false})
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setOutSideCancelable(true)
				.isCyclic(true)
				.setDate(date)
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.isDialog(false)
				.build();
		// Returns the year-month picker.
		return pvTime;
	}

	/** 初始化 仅时分 **/
	public static TimePickerView initTimePickViewShowHourMinuteOnly(Context context, TimePickerView.OnTimeSelectListener listener,
	                                                                Calendar date, Calendar startDate, Calendar endDate, String title) {
		// The flags {false, false, false, true, true, false} show only hour and minute. The date
		// and range arguments are still Calendars, so the caller supplies a full date even though
		// its year, month and day columns are hidden.
		TimePickerView pvTime = new TimePickerView.Builder(context, listener)
				//年月日时分秒 的显示与否
				.setType(new boolean[]{false, false, false, true, true, false})
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setOutSideCancelable(true)
				.isCyclic(true)
				.setDate(date)
				.setRangDate(startDate, endDate)
				.isCenterLabel(false)
				.isDialog(false)
				.build();
		// Returns the hour-minute picker.
		return pvTime;
	}

	/**
	 * Builds three independent string columns. Unlike the other option factories, it sets no
	 * title, uses transparent instead of black_alpha_95 for setBackgroundId, and makes no
	 * setTextXOffset call.
	 */
	public static OptionsPickerView initStringPickerView(Context context, List<String> Items0, List<String> Items1, List<String> Items2,
	                                                     OptionsPickerView.OnOptionsSelectListener listener) {
		// setLinkage(false) keeps the columns independent, and setSelectOptions(0, 0, 0) starts
		// each column at its first item. For example, with Items0 = [a, b] and Items1 = [x, y, z],
		// the picker opens on a and x.
		OptionsPickerView pickerView = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.transparent))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(false)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(0, 0, 0)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// setNPicker takes flat lists, one per column, which matches the unlinked mode set above.
		// The fourth slot is null, so at most three columns are supplied.
		pickerView.setNPicker(Items0, Items1, Items2, null);
		// Returns the three-column string picker.
		return pickerView;
	}

	/**
	 * @param option1  option1表示滚动条View 默认选择第几项
	 * @param options1 滚动条View第一列表需展示的数据
	 */
	public static OptionsPickerView initStringPickerView(Context context, int option1, List<String> options1, OptionsPickerView.OnOptionsSelectListener listener) {
		// Builds a single-column string picker with no title. setSelectOptions receives only
		// option1, which is an index into options1. For example, with options1 = [A, B, C] and
		// option1 = 2, the wheel starts on C.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(false)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// Only the first list is non-null, so the picker has one column.
		pvOptions.setNPicker(options1, null, null, null);
		// Returns the single-column picker.
		return pvOptions;
	}

	/**
	 * @param option1  option1表示滚动条View 默认选择第几项
	 * @param options1 滚动条View第一列表需展示的数据
	 */
	public static OptionsPickerView initStringPickerView(Context context, int option1, List<String> options1,
	                                                     OptionsPickerView.OnOptionsSelectListener listener, String title, int backGroundColorId) {
		// Uses the same single-column string configuration as the untitled overload, with
		// setTitleText(title) added.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(false)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// As in the untitled version, the other three slots are null and only options1 fills a
		// column.
		pvOptions.setNPicker(options1, null, null, null);
		// Returns the titled single-column picker.
		return pvOptions;
	}

	/**
	 * @param option1  option1表示滚动条View 默认选择第几项
	 * @param options1 滚动条View第一列表需展示的数据
	 */
	public static OptionsPickerView initKindInfoPickerView(Context context, int option1, List<? extends IPickerViewData> options1,
	                                                       OptionsPickerView.OnOptionsSelectListener listener, String title, int backGroundColorId) {
		// Matches the titled single-column string picker, except that the elements are
		// IPickerViewData values instead of String.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setTitleText(title)
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(false)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// The single list goes into the first column, and the remaining slots are null.
		pvOptions.setNPicker(options1, null, null, null);
		// Returns the titled IPickerViewData picker.
		return pvOptions;
	}


	/**
	 * @param option1  option1表示滚动条View 默认选择第几项
	 * @param options1 滚动条View第一列表需展示的数据
	 */
	public static OptionsPickerView initAreaPickerView(Context context, int option1, List<? extends IPickerViewData> options1, OptionsPickerView.OnOptionsSelectListener listener) {
		// Builds one unlinked column of IPickerViewData with no title. This sets it apart from
		// initAreaPickView, which is linked and has four columns, and from initKindInfoPickerView,
		// which sets a title.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(false)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// Only options1 is supplied, so the picker shows one column starting at option1.
		pvOptions.setNPicker(options1, null, null, null);
		// Returns the untitled IPickerViewData picker.
		return pvOptions;
	}

	/**
	 * 二级选择器
	 *
	 * @param option1  option1表示滚动条View 默认选择第几项
	 * @param option2  option2表示滚动条View 默认选择第几项
	 * @param options1 滚动条View第一列表需展示的数据
	 * @param options2 滚动条View第二列表需展示的数据
	 */
	public static OptionsPickerView initStringPickerView(Context context, int option1, int option2, List<String> options1,
	                                                     List<ArrayList<String>> options2,
	                                                     OptionsPickerView.OnOptionsSelectListener listener) {
		// Builds a two-level linked picker: linkage is on, options2 is a List of ArrayList, and
		// both starting positions go to setSelectOptions. For example, option1 = 1 and option2 = 0
		// open the picker on the second entry of the first column and the first entry of the
		// second column.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, listener)
				.setSubmitText(context.getString(R.string.pickerview_submit))
				.setCancelText(context.getString(R.string.pickerview_cancel))
				.setSubCalSize(16)
				.setTitleSize(16)
				.setLineSpacingMultiplier(2f)
				.setTitleColor(context.getResources().getColor(R.color.white))
				.setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
				.setCancelColor(context.getResources().getColor(R.color.main_color))
				.setTextColorCenter(context.getResources().getColor(R.color.main_color))
				.setTextColorOut(context.getResources().getColor(R.color.white_alpha_50))
				.setBgColor(context.getResources().getColor(R.color.transparent))
				.setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
				.setDividerColor(context.getResources().getColor(R.color.transparent))
				.setLinkage(true)
				.isCenterLabel(false)
				.setCyclic(false, false, false, false)
				.setSelectOptions(option1, option2)
				.setOutSideCancelable(true)
				.isDialog(false)
				.build();
		// Uses the two-argument setPicker rather than setNPicker, because the second level is
		// nested and linked to the first.
		pvOptions.setPicker(options1, options2);//二级选择器
		// Returns the two-level picker.
		return pvOptions;
	}

}
