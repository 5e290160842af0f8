/*
 * Static helpers that parse timestamp strings, mostly in the yyyy-MM-dd HH:mm:ss layout, and turn
 * them into fields, shifted dates or display strings; a few also read the current time. Each
 * method builds its own SimpleDateFormat and Calendar, so no formatter is shared between calls,
 * and everything uses the device's default time zone and locale. Parse failures are caught and
 * printed, and the method then returns a fallback such as null, empty text, 0 or a preset string
 * instead of throwing. The DateIsCurrent checks and getToday2HHmmOther2MMddHHmm are built on the
 * field extractors.
 */
package com.cylerel.wallet.utils;

import com.lormetec.base.common.log.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    /**
     * Returns the current epoch milliseconds from new Date(); the log line prints
     * System.currentTimeMillis() beside it for comparison.
     */
    public static long DataMills() {

        long currentTime = new Date().getTime();
        L.e("---系统时间----------" + currentTime + "------" + System.currentTimeMillis());
        return currentTime;
    }

    /**
     * Returns null when parsing fails, including for null input, because every Exception is
     * caught.
     */
    public static Date getDateFromString(String dataString) {
        Date date = null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = f.parse(dataString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the day before dataString as yyyy-MM-dd, or null on failure. The Calendar rolls
     * month and year, so the first of a month gives the last day of the previous month.
     */
    public static String getDateFromString2(String dataString) {
        Date date = null;
        String nextDate = null;
        Calendar calendar = new GregorianCalendar();
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            date = f.parse(dataString);

            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);
            nextDate = s.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextDate;
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Returns only the time of day, as HH:mm:ss.
     */
    public static String getCurrentDate2() {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
        return f.format(new Date());
    }

    /**
     * Strips the separators from the current timestamp, leaving 14 digits in yyyyMMddHHmmss order.
     */
    public static String getCurrentDate3() {
        String nowDate = getCurrentDateString();
        nowDate = nowDate.replaceAll("-", "");
        nowDate = nowDate.replaceAll(":", "");
        nowDate = nowDate.replaceAll(" ", "");
        return nowDate;
    }


    public static String getCurrentDateString() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(new Date());
    }

    /**
     * Adds two hours in the yyyy-MM-dd HH:mm layout, so 23:30 becomes 01:30 on the next day. parse
     * reads only a leading match, so trailing seconds in the input are ignored.
     */
    public static String getDelayDate(String dateStr) {
        Date date;
        // This preset value is returned unchanged when parsing fails.
        String tomorrow = "2016-1-10";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = f.parse(dateStr);

            L.e("-------------" + date);


            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(date);
            currentDate.add(Calendar.HOUR, 2);


            tomorrow = f.format(currentDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tomorrow;
    }
    /**
     * Same as getDelayDate, but it adds 24 hours and returns empty text on failure.
     */
    public static String get24DelayDate(String dateStr) {
        Date date;
        String tomorrow = "";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = f.parse(dateStr);

            L.e("-------------"+date);
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(date);
            currentDate.add(Calendar.HOUR, 24);

            tomorrow = f.format(currentDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tomorrow;
    }

    /**
     * Zero-based: January is 0, unlike getMonthFormDate, which returns 1 to 12.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);

    }

    public static int getMonthFormDate(String createDate) {
        int month = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        try {
            date1 = f.parse(createDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            month = calendar.get(Calendar.MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adding 1 gives a month from 1 to 12; a parse failure leaves month at 0, so the result is
        // 1.
        return month + 1;
    }

    /**
     * Returns the full weekday name from the EEEE pattern, in the default locale's language, or
     * empty text on failure.
     */
    public static String getWeekFormDate(String crateDate) {
        String nameDay = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        try {
            date1 = f.parse(crateDate);

            SimpleDateFormat format = new SimpleDateFormat("EEEE");

            nameDay = format.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nameDay;
    }

    public static String getWeek(String createDate) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        date1 = null;
        try {
            date1 = f.parse(createDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal = Calendar.getInstance();
        // Parse failures return empty above, so date1 is set here.
        cal.setTime(date1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // into weeks, which starts at Sunday.
        int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weeks[index];
    }

    /**
     * Returns the year, or 0 when parsing fails.
     */
    public static int getYearFormDate(String createDate) {
        int year = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        try {
            date1 = f.parse(createDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            year = calendar.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return year;
    }

    public static String getHoursFormDate(String createDate) {
        String data = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        try {
            date1 = f.parse(createDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Pads each field to two digits: hour 9 and minute 5 give 09:05, and hour 14 and
            // minute 30 give 14:30. The result is empty on failure.
            if (hour < 10) {
                if (minute < 10) {
                    data = "0" + hour + ":" + "0" + minute;
                } else {
                    data = "0" + hour + ":" + minute;
                }
            } else {
                if (minute < 10) {
                    data = hour + ":" + "0" + minute;
                } else {
                    data = hour + ":" + minute;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the day of the month, 1 to 31, or 0 on failure.
     */
    public static int getDayFormDate(String createDate) {
        int day = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        try {
            date1 = f.parse(createDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            day = calendar.get(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Parses only a yyyy-MM-dd prefix, so a full timestamp also works, and returns the day before
     * in that layout; empty text on failure.
     */
    public static String getPreviousDate(String createDate) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        String previousDay = "";
        try {
            date = f.parse(createDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE,-1);
            // 这个时间就是日期往前推一天的结果
            previousDay = f.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return previousDay;
    }

    public static boolean DateIsCurrentYear(String dateString) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // A failed parse gives year 0, so the check is false.
        int Year = getYearFormDate(dateString);
        return currentYear == Year;
    }

    public static boolean DateIsCurrentMonth(String dateString) {
        //因为默认月份都是从0开始，所以当前月份需要+1然后和数据库拿到月份进行对比
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // A failed parse gives 1, which is compared as January.
        int Month = getMonthFormDate(dateString);
        return (currentMonth + 1) == Month;
    }

    //判断是否是今天
    public static int DateIsCurrentDay(String dateString) {

        // Year and month must match; the result is today's day minus the parsed day. With today
        // the 10th, the 8th gives 2 and the 11th gives -1, the same value returned for any other
        // month or year.
        if (DateIsCurrentYear(dateString) && DateIsCurrentMonth(dateString)) {
            int currentDay = Calendar.getInstance().get(Calendar.DATE);
            int Day = getDayFormDate(dateString);
            return currentDay - Day;
        }
        return -1;
    }

    /**
     * 是否是这三天
     */
    public static int DateIsCurrentDay2(String dateString) {
        // Compares against the day before dateString, because getPreviousDate subtracts a day. A
        // date of tomorrow returns 0, today 1, yesterday 2, anything else -1.
        int position = 0;
        // All three comparison strings use yyyy-MM-dd, stepping one Calendar back one day at a
        // time from now.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String rightDay = s.format(calendar.getTime());
        L.i("rightDay--" + rightDay);
        calendar.add(Calendar.DATE, -1);
        String yesterDay = s.format(calendar.getTime());
        L.i("yesterDay--" + yesterDay);
        calendar.add(Calendar.DATE, -1);
        String beforYesterDay = s.format(calendar.getTime());
        L.i("beforYesterDay--" + beforYesterDay);

        String accountDay = getPreviousDate(dateString);
        L.i("accountDay---" + accountDay);

        if (rightDay.equals(accountDay)) {
            return position;
        } else {
            if (yesterDay.equals(accountDay)) {
                return 1;
            } else if (beforYesterDay.equals(accountDay)) {
                return 2;
            }
        }

        return -1;
    }


    /**
     * Zero-pads month and day into yyyy/MM/dd, so month 3 and day 7 become 03 and 07. On failure
     * the year stays 0 and both pads stay empty, giving 0//.
     */
    public static String getMonthAndDayFormDate(String createDate) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        int day = 0;
        int month = 0;
        int year = 0;
        String dayStr = "";
        String monthStr = "";
        try {
            date1 = f.parse(createDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            day = calendar.get(Calendar.DATE);
            if (day > 9) {
                dayStr = day + "";
            } else {
                dayStr = "0" + day;
            }
            month = calendar.get(Calendar.MONTH) + 1;
            if (month > 9) {
                monthStr = month + "";
            } else {
                monthStr = "0" + month;
            }
            year = calendar.get(Calendar.YEAR);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return year + "/" + monthStr + "/" + dayStr;
    }

    /**
     * Leaves month, day and hour unpadded and pads only the minute: month 3, day 7 at 9:05 ends in
     * -3-7 9:05. The result is empty on failure.
     */
    public static String getDateAwaySeconds2(String createDate) {
        String data = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        try {
            date1 = f.parse(createDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            if (minute < 10) {
                data = year + "-" + month + "-" + day + " " + hour + ":" + "0" + minute;
            } else {
                data = year + "-" + month + "-" + day + " " + hour + ":" + minute;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reformats to yyyy-MM-dd HH:mm, dropping the seconds; empty text on failure.
     */
    public static String getDateAwaySeconds(String createDate) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String nextDate = "";
        try {
            Date date = f.parse(createDate);
            nextDate = s.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextDate;
    }

    public static String getMonthDayHoursMinFormDate(String createDate) {
        // Joins the padded yyyy-MM-dd date and the HH:mm time with a space, parsing the input once
        // for each part.
        return getMonthAndDayFormDate2(createDate) + " " + getHoursFormDate(createDate);
    }

    public static String getMonthAndDayFormDate2(String createDate) {
        // Uses the same padded fields as getMonthAndDayFormDate, with the slashes turned into
        // hyphens.
        return getMonthAndDayFormDate(createDate).replace("/", "-");
    }

    //如果是当天显示小时分钟，其他日期显示月日时间
    public static String getToday2HHmmOther2MMddHHmm(String createDate) {
        // Only a difference of exactly 0 counts as today. Every other result, including -1 and
        // earlier days this month, gets the full date and time.
        if (DateIsCurrentDay(createDate) == 0) {
            L.i("getToday2HHmmOther2MMddHHmm---DateIsCurrentDay" + getHoursFormDate(createDate));
            return getHoursFormDate(createDate);
        } else {
            L.i("getToday2HHmmOther2MMddHHmm---otherDay" + getMonthDayHoursMinFormDate(createDate));
            return getMonthDayHoursMinFormDate(createDate);
        }
    }



}
