/*
 * Sorts AnimationDTOs in ascending order of frameCount for FrameAnimator.start. It is a raw
 * Comparator, so each argument is cast, and anything that is not an AnimationDTO throws
 * ClassCastException.
 */
package com.obvitia.rainbowchat.widget;

import java.util.Comparator;

/**
 * 图片帧数据帧数比较 */
class FrameCountComparator implements Comparator
{
    final FrameAnimator animator;

    FrameCountComparator(FrameAnimator frameanimator)
    {
        super();
        animator = frameanimator;
    }

    public int compareFrameCount(AnimationDTO s1, AnimationDTO s2)
    {
        // Frame counts 2 and 5 give -3, so the 2 sorts first.
        return s1.getFrameCount() - s2.getFrameCount();
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareFrameCount((AnimationDTO)obj, (AnimationDTO)obj1);
    }
}
