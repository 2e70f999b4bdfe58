package com.braritec.gdzf.view.user.fragment;


public class Fragment_find_mate2 extends android.support.v4.app.Fragment {
}
