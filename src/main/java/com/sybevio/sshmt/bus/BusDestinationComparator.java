/*
 * Orders BusDestination objects by their getCaptalPinYin strings using String.compareTo, which
 * compares char values in turn, so digits sort before uppercase letters and uppercase letters
 * before lowercase ones.
 */
package com.sybevio.sshmt.bus;

import android.util.Pair;

import com.sybevio.sshmt.bus.po.BusDestination;

import java.text.NumberFormat;
import java.util.Comparator;

public class BusDestinationComparator implements Comparator<BusDestination>
{
    private NumberFormat formate = null;

    public BusDestinationComparator()
    {
        formate = NumberFormat.getNumberInstance();
    }

    private Pair<Boolean, Integer> parseNumber(String s)
    {
        Boolean b = Boolean.FALSE;
        Integer value = null;
        try
        {
            Number n = formate.parse(s);
            value = n.intValue();
            b = Boolean.TRUE;
        }
        catch (Exception e)
        {
            b = Boolean.FALSE;
        }

        return new Pair<Boolean, Integer>(b, value);
    }

    public int compare(BusDestination a, BusDestination b)
    {
        
    	// A null captal pinyin on either side makes this throw NullPointerException.
    	int r=  a.getCaptalPinYin().compareTo(b.getCaptalPinYin());
    	
        return r;
    }   
}
