/*
 * Orders NewBusDestination items by String.compareTo on their capital pinyin, so order follows
 * character codes and is case-sensitive.
 */
package com.sybevio.sshmt.newbus;

import android.util.Pair;

import com.sybevio.sshmt.newbus.po.NewBusDestination;

import java.text.NumberFormat;
import java.util.Comparator;

public class NewBusDestinationComparator implements Comparator<NewBusDestination> {

    private NumberFormat formate = null;

    public NewBusDestinationComparator() {
        this.formate = NumberFormat.getNumberInstance();
    }

    /**
     * Returns (true, value truncated to int) when the default-locale NumberFormat reads a number
     * at the start of input, else (false, null); "12abc" gives (true, 12).
     */
    private Pair<Boolean, Integer> parseNumber(String input) {
        Integer number = null;
        Boolean result = false;
        try {
            number = formate.parse(input).intValue();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return new Pair<Boolean, Integer>(result, number);
    }

    @Override
    public int compare(NewBusDestination a, NewBusDestination b) {

        int r =  a.getCaptalPinYin().compareTo(b.getCaptalPinYin());

        return r;
    }
}
