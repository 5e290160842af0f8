/*
 * Declares a picker subclass whose protected constructor passes two nulls upward, plus a two-value
 * Mode enum.
 */
package cn.qqtheme.framework.picker;

public class HourPicker extends j {
    protected HourPicker(){
        super(null, null);
    }

    /**
     * 时间显示模式.
     */
    public enum Mode {
        /**
         * 24小时制，如14:00，...
         */
        HOUR_OF_DAY,

        /**
         * 12小时制（AM/PM），如2:00PM，...
         */
        HOUR
    }
}
