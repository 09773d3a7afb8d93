/*
 * Holds a calendar date as three plain int fields. The no-argument constructor fills in today's
 * date, and setFromString parses the text that toDateString and toString produce. compareTo orders
 * dates by year, then month, then day, and equals matches on the same three fields.
 */
package com.cynolix.nauticalcalculationlib.schema;

import androidx.annotation.NonNull;

import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.Calendar;
import java.util.Locale;

public class CalendarDate implements Cloneable{

    public int year;
    // 1-based month
    public int month;
    public int day;

    public CalendarDate(){
        this.setToday();
    }

    @NonNull
    @Override
    public CalendarDate clone() {
        // super.clone copies the three int fields, so the copy changes independently of the
        // original; the class implements Cloneable, so the catch only wraps the checked exception.
        CalendarDate clonedCalendarDate;
        try {
            clonedCalendarDate = (CalendarDate)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clonedCalendarDate ;
    }



    /**
     * Returns -1, 0 or 1 without implementing Comparable, and a null argument gives 1. Example:
     * with equal years, month 3 against month 4 decides the result as -1 before days are looked
     * at.
     */
    public int compareTo(CalendarDate obj){
        int ret = 1;
        if (this == obj) {
            return 0;
        }
        if (obj == null) {
            return 1;
        }

        if(this.year != obj.year){
            if (this.year <= obj.year)  ret =  -1;
            else ret = 1;
        }
        else {
            if(this.month != obj.month){
                if (this.month <= obj.month) ret = -1;
                else ret = 1;
            }
            else{
                if(this.day != obj.day){
                    if (this.day <= obj.day) ret = -1;
                    else ret = 1;
                }
                else ret = 0;
            }
        }
        return ret;
    }


    public int compareDate(CalendarDate obj){ return compareTo(obj); }

    public String toDateString(){
        // Each field is printed with %02d, so day and month get two digits while a four-digit year
        // prints in full. Example: day 5 and month 3 start the text with "05-03-".
        return String.format(Locale.US,"%02d%s%02d%s%02d",day,"-", month,"-", year);
    }

    public String toDisplayString(){
        // month-1 converts back to Calendar's zero-based month before the date is turned into
        // milliseconds.
        return Utility2.formatDate(Utility2.dateToMillis(year,month-1,day));
    }

    public void setToday(){
        Calendar auxCalendar = Calendar.getInstance();
        year = auxCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        month = auxCalendar.get(Calendar.MONTH) + 1;
        day = auxCalendar.get(Calendar.DAY_OF_MONTH);


    }


    @Override
    public boolean equals(Object obj)
    {
        // Dates are equal exactly when day, month and year all match, the same case in which
        // compareTo returns 0.
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        CalendarDate refObj = (CalendarDate) obj;
        if (this.day != refObj.day)
            return false;
        if (this.month != refObj.month)
            return false;
        if (this.year != refObj.year)
            return false;
        return true;
    }

    // expects "dd-MM-yyyy", falls back to today otherwise
    public void setFromString(String dateString){

        // The parts are parsed with Utility2.parseInteger without range checks, and any text that
        // does not split into exactly three parts resets the date to today. split is called on the
        // argument, so it must not be null.
        String[] date = dateString.split("-");
        if(date.length == 3) {
            this.day =  Utility2.parseInteger(date[0]);
            this.month =  Utility2.parseInteger(date[1]);
            this.year = Utility2.parseInteger(date[2]);

        }
        else{
            setToday();
        }
    }

    @Override
    public String toString() {
        return toDateString();
    }

    /**
     * Stores the fields as given, with no validation.
     */
    public  CalendarDate(int year,int month,int day){

        this.year = year;
        this.month = month;
        this.day = day;

    }
}
