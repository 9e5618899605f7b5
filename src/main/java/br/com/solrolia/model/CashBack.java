/*
 * Gson-mapped cashback offer that can report whether it applies today. An offer is redeemable now
 * only when its type is "day" and its name matches today's weekday abbreviation. The percentage is
 * formatted through a string resource.
 */
package br.com.solrolia.model;

import android.content.Context;

import br.com.solrolia.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public class CashBack implements Serializable {

    private static final long serialVersionUID = -8329996128858093764L;
    public static final String TYPE_DAY = "day";

    @SerializedName("cashback_value")
    public Float value;
    @SerializedName("percentage")
    public Float percentage;
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;

    /**
     * Compares name with a three-letter weekday code for the current day in the device's default
     * time zone. Any other name, including null, gives false. Example: on a Tuesday only "ter"
     * matches.
     */
    private boolean isNameCurrentWeekDay() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);

        boolean isCurrentDay = false;

        switch (day) {
            case Calendar.SUNDAY:
                isCurrentDay = "dom".equals(name);
                break;
            case Calendar.MONDAY:
                isCurrentDay = "seg".equals(name);
                break;
            case Calendar.TUESDAY:
                isCurrentDay = "ter".equals(name);
                break;
            case Calendar.WEDNESDAY:
                isCurrentDay = "qua".equals(name);
                break;
            case Calendar.THURSDAY:
                isCurrentDay = "qui".equals(name);
                break;
            case Calendar.FRIDAY:
                isCurrentDay = "sex".equals(name);
                break;
            case Calendar.SATURDAY:
                isCurrentDay = "sab".equals(name);
                break;
        }

        return isCurrentDay;
    }

    public String getPercentageFormatted(Context c) {
        return c.getString(R.string.cash_back_value, percentage);
    }

    public boolean isRedeemableNow() {
        return TYPE_DAY.equals(type) && isNameCurrentWeekDay();
    }
}
