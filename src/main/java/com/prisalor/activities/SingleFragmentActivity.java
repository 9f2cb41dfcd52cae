package com.prisalor.activities;

import android.app.Fragment;
import android.os.Bundle;

import com.prisalor.layout.R;

/**
 * Shows the one fragment that the TAB_FRAGMENT extra names, titled by TAB_LABEL. A name is the
 * fragment class's stem followed by "ViewController", e.g. MusicListViewController.
 */
public class SingleFragmentActivity extends CommonFragmentActivity {

    private static final String[] FRAGMENT_PACKAGES = {
            "com.prisalor.fragments.lists.",
            "com.prisalor.fragments.reservation.",
            "com.prisalor.fragments.single."
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTextView.setText(getIntent().getStringExtra("TAB_LABEL"));
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment(getIntent().getStringExtra("TAB_FRAGMENT")))
                    .commit();
        }
    }

    private static Fragment createFragment(String name) {
        // E.g. MusicListViewController becomes MusicListFragment; every occurrence of the word is
        // replaced. A null name throws here.
        String stem = name.replace("ViewController", "Fragment");
        for (String fragmentPackage : FRAGMENT_PACKAGES) {
            // Packages are tried in order; the first one that holds the class wins.
            try {
                return (Fragment) Class.forName(fragmentPackage + stem).newInstance();
            } catch (ClassNotFoundException e) {
                // not in this package, try the next one
            } catch (Exception e) {
                // A class that is found but cannot be created fails at once instead of trying the
                // next package.
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Unknown fragment: " + name);
    }
}
