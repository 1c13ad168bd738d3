/*
 * Checks that FragmentAdapter2, built over a fragment taken from a running MainActivity, reports
 * as many items as the list it was given and hands back the very instances from that list by
 * position instead of new ones.
 */
package com.zallefen.drive.lic.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;

import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.base.BaseFragment;
import com.zallefen.drive.lic.fragment.StudyFragment;
import com.zallefen.drive.lic.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentAdapter2Test {

    @Test
    public void handsOutItsFragmentsByPosition() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host is simply the first fragment the activity's fragment manager holds; the test
        // only needs some attached fragment to construct the adapter with.
        Fragment host = main.getSupportFragmentManager().getFragments().get(0);
        ArrayList<BaseFragment> pages = new ArrayList<>(Arrays.asList(new StudyFragment(), new VideoFragment()));
        // The empty braces create an anonymous subclass of FragmentAdapter2 with no overrides.
        FragmentAdapter2 adapter = new FragmentAdapter2(host, pages) { };
        assertEquals(2, adapter.getItemCount());
        // assertSame rather than assertEquals: position 1 must return the exact VideoFragment
        // object that was passed in.
        assertSame(pages.get(1), adapter.createFragment(1));
    }
}
