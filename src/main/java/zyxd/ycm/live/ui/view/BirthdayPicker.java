/*
 * Shows a birthday picker dialog with three linked wheels for year, month and day, and reports the
 * chosen date as "year/month/day" through a CallbackString. The bounds come from AppInit's early
 * and late birthday strings, and the start date comes from the caller or AppInit's default.
 * buildYearList, buildMonthList and buildDayList share the selected, max and min fields. Each
 * build reads what the one before it may have clamped, so they run in year, month, day order.
 * Wheel listeners rebuild the dependent lists whenever the year or month changes. Confirm returns
 * the fields, and cancel returns an empty string.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.view.widget.WheelView;

import adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.Logger;

import ui.dialog.CommonDialog;

import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;

public class BirthdayPicker {

    private WheelView<String> yearWheel, monthWheel, dayWheel;
    private CallbackString callback;
    /**
     * Positions in the current wheel lists. Each build method sets one of them, and the setup and
     * listener code passes it to setSelection.
     */
    private int yearIndex, monthIndex, dayIndex;
    /**
     * The date that confirm returns. The build methods clamp or reset these values, and the wheel
     * listeners overwrite them.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Inclusive upper and lower bounds, parsed once in buildYearList and only read afterwards.
     */
    private int maxYear, maxMonth, maxDay;
    private int minYear, minMonth, minDay;
    private List<String> monthList, dayList;
    private boolean firstLoad = true;

    /**
     * Always returns three numbers. A string with exactly two slashes gives its parts through
     * AppUtil.toInt, so "2000/5/17" gives [2000, 5, 17]. Any other string, such as "2000-05-17",
     * gives the fallback below.
     */
    private List<Integer> parseDateParts(String dateStr) {
        List<Integer> parts = new ArrayList<>();
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = AppInit.getInstance().birthdayDefault();
        }

        if (dateStr.contains("/")) {
            String[] arr = dateStr.split("/");
            if (arr.length == 3) {
                parts.add(AppUtil.toInt(arr[0]));
                parts.add(AppUtil.toInt(arr[1]));
                parts.add(AppUtil.toInt(arr[2]));
            }
        }

        // Fallback for a string without a slash or without exactly three slash-separated parts.
        if (parts.size() == 0) {
            parts.add(1998);
            parts.add(1);
            parts.add(1);
        }

        return parts;
    }

    /**
     * Must run before the other builders, since it fills the bounds and the starting selection
     * that they read.
     */
    private List<String> buildYearList(String defaultDate) {
        List<String> years = new ArrayList<>();

        List<Integer> current = parseDateParts(TextUtils.isEmpty(defaultDate)
                ? AppInit.getInstance().birthdayDefault()
                : defaultDate);
        selectedYear = current.get(0);
        selectedMonth = current.get(1);
        selectedDay = current.get(2);

        List<Integer> max = parseDateParts(AppInit.getInstance().birthdayLate());
        maxYear = max.get(0);
        maxMonth = max.get(1);
        maxDay = max.get(2);

        List<Integer> min = parseDateParts(AppInit.getInstance().birthdayEarly());
        minYear = min.get(0);
        minMonth = min.get(1);
        minDay = min.get(2);

        Logger.flowError("日期的最大年份：" + maxYear + "_最小年份：" + minYear + "_选中年份：" + selectedYear);

        String yearStr = "";
        // Years are listed newest first, so index 0 is the upper bound. For example, with bounds
        // 2006 and 1950 and a selected 1998, the list runs from 2006 down to 1950 and yearIndex is
        // 8.
        for (int i = maxYear; i >= minYear; i--) {
            String text = i + "年";
            years.add(text);
            if (i == selectedYear) {
                yearStr = text;
            }
        }

        // If the selected year is outside the bounds, the first listed year is selected instead.
        if (!TextUtils.isEmpty(yearStr)) {
            yearIndex = years.indexOf(yearStr);
        } else {
            yearIndex = 0;
            selectedYear = maxYear;
        }

        return years;
    }

    /**
     * Reads selectedYear and selectedMonth, so it must run after buildMonthList has clamped the
     * month. Days are listed from high to low, and the count comes from AppUtil.getMonthMaxDay.
     */
    private List<String> buildDayList() {
        int daysInMonth = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        List<String> days = new ArrayList<>();

        Logger.flowError("当前的年份：" + selectedYear + "_选中月份" + selectedMonth + "_maxYear:"
                + maxYear + "_maxYearMonth:" + maxMonth);

        String daySel = "";

        // In the last allowed month, the list stops at the bound day. For example, with an upper
        // bound of 2006/6/15 and a selection of 2006/6/20, the day becomes 15, the list runs from
        // 15 down to 1, and the index is 0.
        if (selectedYear == maxYear && selectedMonth == maxMonth) {
            Logger.flowError("当前生日选择 日期 位置信息xx：1");
            if (selectedDay > maxDay) {
                Logger.flowError("当前生日选择 日期 位置信息xx：2");
                selectedDay = maxDay;
            }
            for (int i = maxDay; i >= 1; i--) {
                String text = i + "日";
                days.add(text);
                if (i == selectedDay) {
                    daySel = text;
                }
            }
        } else if (selectedYear == minYear && selectedMonth == minMonth) {
            Logger.flowError("当前生日选择 日期 选中日期：3A");
            if (selectedDay < minDay) {
                selectedDay = minDay;
            }

            // In the first allowed month, the list stops at the lower bound day. For example, with
            // a lower bound of 1950/3/10, a selected day 5 becomes 10, and the list runs from the
            // month's last day down to 10.
            for (int i = daysInMonth; i >= minDay; i--) {
                String text = i + "日";
                days.add(text);
                if (i == selectedDay) {
                    daySel = text;
                }
            }
        } else {
            Logger.flowError("当前生日选择 日期 选中日期：3A:" + selectedDay);
            // Months that touch no bound get every day from the month's length down to 1.
            for (int i = daysInMonth; i >= 1; i--) {
                String text = i + "日";
                days.add(text);
                if (i == selectedDay) {
                    Logger.flowError("当前生日选择 日期 选中日期：3A重置:" + selectedDay);
                    daySel = text;
                }
            }
        }
        Logger.flowError("当前生日选择 日期 位置 选中日期：" + daySel + "_" + selectedDay + "_" + daysInMonth);
        if (!TextUtils.isEmpty(daySel)) {
            dayIndex = days.indexOf(daySel);
            Logger.flowError("当前生日选择 日期 选中日期：" + daySel + "_日期位置：" + dayIndex + "_size:" + days.size());
        } else {
            // The selected day is not in the list, for example day 31 in a 30-day month. Index 0
            // is the highest listed day, and it becomes the selected day.
            dayIndex = 0;
            if (!days.isEmpty()) {
                selectedDay = AppUtil.toInt(days.get(0).split("日")[0]);
            }
            Logger.flowError("当前生日选择 日期 选中日期：重置：" + daySel + "_日期位置：" + dayIndex + "_size:" + days.size());
        }
        return days;
    }

    /**
     * Months are listed from high to low. In the upper-bound year the list starts at maxMonth, and
     * in the lower-bound year it ends at minMonth.
     */
    private List<String> buildMonthList() {
        List<String> months = new ArrayList<>();
        Logger.flowError("当前的年份：" + selectedYear + "_选中月份" + selectedMonth + "_maxYear:"
                + maxYear + "_maxYearMonth:" + maxMonth);
        // For example, an upper bound of 2006/6 limits 2006 to the months 6 down to 1, while other
        // years start at 12.
        int maxM = (selectedYear == maxYear) ? maxMonth : 12;
        String monthStr = "";

        if (selectedYear != maxYear) {
            if (selectedYear == minYear) {

            } else {
                for (int i = maxM; i >= 1; i--) {
                    String text = i + "月";
                    months.add(text);
                    if (i == selectedMonth) {
                        monthStr = text;
                    }
                }
            }
        } else {
            for (int i = maxM; i >= 1; i--) {
                String text = i + "月";
                months.add(text);
                if (i == selectedMonth) {
                    monthStr = text;
                }
            }
        }
        // In the lower-bound year, a month before minMonth is raised to it. For example, with a
        // lower bound of 1950/3, the list runs from 12 down to 3.
        if (selectedYear == minYear) {
            if (selectedMonth < minMonth) {
                selectedMonth = minMonth;
            }
            for (int j = maxM; j >= minMonth; j--) {
                String text = j + "月";
                months.add(text);
                if (j == selectedMonth) {
                    monthStr = text;
                }
            }
        }
        if (!TextUtils.isEmpty(monthStr)) {
            monthIndex = months.indexOf(monthStr);
        } else {
            // The selected month is not listed, so the wheel falls back to its first, highest
            // month, and it becomes the selected month.
            monthIndex = 0;
            if (!months.isEmpty()) {
                selectedMonth = AppUtil.toInt(months.get(0).split("月")[0]);
            }
        }
        return months;
    }

    /**
     * The callback gets the formatted date on confirm and an empty string on cancel. Each call
     * builds a new dialog and overwrites the stored callback and wheel fields.
     */
    public void show(Activity activity, String birthDate, CallbackString callback) {
        this.callback = callback;
        Dialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .layout(R.layout.laiyuecom_date_dialog_view)
                .cancelable(true)
                .fullWidth()
                .canceledOnTouchOutside(true)
                .centered()
                .build();
        bindCancelButton(activity, dialog);
        bindConfirmButton(activity, dialog);
        // The order matters: the month setup reads the year fields, and the day setup reads the
        // month, which may have been clamped.
        setupYearWheel(activity, dialog, birthDate);
        setupMonthWheel(activity, dialog);
        setupDayWheel(activity, dialog);
        dialog.show();
    }

    private void bindCancelButton(Activity activity, Dialog dialog) {
        dialog.findViewById(R.id.dateViewCancel).setOnClickListener(v -> onCancel(activity, dialog, v));
    }

    private void bindConfirmButton(Activity activity, Dialog dialog) {
        dialog.findViewById(R.id.dateViewConfirm).setOnClickListener(v -> onConfirm(activity, dialog, v));
    }

    /**
     * buildYearList runs first so that yearIndex is ready before setSelection.
     */
    private void setupYearWheel(Activity activity, Dialog dialog, String birthDate) {
        List<String> years = buildYearList(birthDate);
        yearWheel = dialog.findViewById(R.id.dateViewYear);
        yearWheel.setSkin(WheelView.Skin.Holo);
        yearWheel.setWheelSize(5);
        yearWheel.setWheelClickable(true);
        yearWheel.setWheelData(years);
        yearWheel.setSelection(yearIndex);
        yearWheel.setVisibility(View.VISIBLE);
        // The same style values are repeated in the month and day setup.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#333333");
        style.selectedTextColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        yearWheel.setWheelBg(Color.parseColor("#ffffff"));
        yearWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        yearWheel.setStyle(style);
        yearWheel.setWheelAdapter(new WheelAdapter<>(activity));
    }

    private void setupMonthWheel(Activity activity, Dialog dialog) {
        monthList = buildMonthList();
        monthWheel = dialog.findViewById(R.id.dateViewMonth);
        monthWheel.setSkin(WheelView.Skin.Holo);
        monthWheel.setWheelSize(5);
        monthWheel.setWheelClickable(true);
        monthWheel.setWheelData(monthList);
        monthWheel.setSelection(monthIndex);
        monthWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#333333");
        style.selectedTextColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        monthWheel.setWheelBg(Color.parseColor("#ffffff"));
        monthWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        monthWheel.setStyle(style);
        monthWheel.setWheelAdapter(new WheelAdapter<>(activity));
    }

    /**
     * Must be the last setup, since the day list depends on the month that setupMonthWheel
     * settled.
     */
    private void setupDayWheel(Activity activity, Dialog dialog) {
        dayList = buildDayList();
        dayWheel = dialog.findViewById(R.id.dateViewDay);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setWheelSize(5);
        dayWheel.setWheelClickable(true);
        dayWheel.setWheelData(dayList);
        dayWheel.setSelection(dayIndex);
        dayWheel.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#333333");
        style.selectedTextColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        dayWheel.setWheelBg(Color.parseColor("#ffffff"));
        dayWheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        dayWheel.setStyle(style);
        dayWheel.setWheelAdapter(new WheelAdapter<>(activity));
        // Listeners are attached after the wheels have settled on their initial selection
        ActivityHolder.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The three listeners are the only code that changes the selected fields after
                // setup. Until they are bound, scrolling has no effect, and confirming returns the
                // initial date.
                bindYearListener(activity);
                bindMonthListener(activity);
                bindDayListener(activity);
            }
        }, 1000);
    }

    /**
     * The dialog is dismissed before the callback gets the date from the selected fields.
     */
    private void onConfirm(Activity activity, Dialog dialog, View view) {
        AppUtil.trackEvent(activity, "click_SureBT_birthday_inRegisterPage_Style2_UI4");
        dialog.dismiss();
        if (callback != null) {
            callback.onBack(formatDate());
        }
    }

    /**
     * An empty string tells the caller that no date was chosen.
     */
    private void onCancel(Activity activity, Dialog dialog, View view) {
        AppUtil.trackEvent(activity, "click_CancelBT_birthday_inRegisterPage_Style2_UI4");
        dialog.dismiss();
        if (callback != null) {
            callback.onBack("");
        }
    }

    /**
     * Keeps the number before the day suffix. Empty or null values leave selectedDay unchanged.
     */
    private void onDaySelected(Activity activity, int index, String value) {
        if (value != null && !value.equals("")) {
            selectedDay = ActivityUtils.toIntSafe(value.split("日")[0]);
        }

        AppUtil.trackEvent(activity, "click_DayBT_birthday_inRegisterPage_Style2_UI4");
    }

    /**
     * Numbers are not zero-padded, so the output looks like "1998/1/5".
     */
    private String formatDate() {
        return selectedYear + "/" + selectedMonth + "/" + selectedDay;
    }

    private void bindYearListener(Activity activity) {
        yearWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                // Strips the year suffix that buildYearList appended before parsing the number.
                String yearStr = s.split("年")[0];
                selectedYear = ActivityUtils.toIntSafe(yearStr);
                Logger.flowError("当前生日选择 年份：" + selectedYear + "_" + maxYear + "_" + minYear);
                // At either bound, both month and day lists are rebuilt, since the bound may cut
                // months and days. These branches return early, so only the remaining years reach
                // the log and tracking lines below.
                if (selectedYear == maxYear) {
                    monthList = buildMonthList();
                    monthWheel.resetWheelData(monthList);
                    monthWheel.setSelection(monthIndex);
                    dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetWheelData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }
                    return;
                } else if (selectedYear == minYear) {
                    monthList = buildMonthList();
                    monthWheel.resetWheelData(monthList);
                    monthWheel.setSelection(monthIndex);
                    dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetWheelData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }
                    return;
                } else {
                    // A month list that is not 12 long was cut by a bound, so it is restored in
                    // full. The day list is rebuilt for the new year.
                    if (monthList != null && monthList.size() != 12) {
                        monthList = buildMonthList();
                        monthWheel.resetWheelData(monthList);
                        monthWheel.setSelection(monthIndex);
                    }
                    // The day count can change with the year even for the same month. For example,
                    // if February 2000 has 29 days and February 1999 has 28, a selected day 29 is
                    // missing from the new list and resets to 28 at index 0.
                    dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetWheelData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }
                }

                Logger.flowError("当前生日选择 年份：" + s);

                AppUtil.trackEvent(activity, "click_YearBT_birthday_inRegisterPage_Style2_UI4");
            }
        });
    }

    private void bindMonthListener(Activity activity) {
        monthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                // An exception is printed and swallowed, which leaves the day wheel with its
                // previous list.
                try {
                    Logger.flowError("当前生日选择 月份：" + s);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    String monthStr = s.split("月")[0];
                    selectedMonth = ActivityUtils.toIntSafe(monthStr);
                    // A new month can have fewer days, or can touch a bound, so the day list and
                    // its selection are rebuilt each time.
                    dayList = buildDayList();
                    if (dayWheel != null) {
                        dayWheel.resetWheelData(dayList);
                        dayWheel.setSelection(dayIndex);
                    }

                    AppUtil.trackEvent(activity, "click_MonthBT_birthday_inRegisterPage_Style2_UI4");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void bindDayListener(Activity activity) {
        // The listener only records the day and tracks the click, since no other wheel depends on
        // the day.
        dayWheel.setOnWheelItemSelectedListener((i, s) -> onDaySelected(activity, i, s));
    }
}
