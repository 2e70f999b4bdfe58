package com.braritec.gdzf.view.user.fragment;

import com.braritec.gdzf.main.fragment.ShequFragment_Hz;

/**
 * The "话题" tab of the roommate screen: the community's topic feed (hot topics, posts, search
 * and creating topics), the same page the community tab shows (layout fragment_find_mate2).
 */
public class Fragment_find_mate2 extends ShequFragment_Hz {
}
