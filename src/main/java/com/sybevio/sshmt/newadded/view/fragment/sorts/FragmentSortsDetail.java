/*
 * Fragment that only shows the sorts detail layout, inflated without attaching so the framework
 * adds it to the container itself.
 */
package com.sybevio.sshmt.newadded.view.fragment.sorts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybevio.sshmt.R;

public class FragmentSortsDetail extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_sorts_detail,container,false);
    }
}
