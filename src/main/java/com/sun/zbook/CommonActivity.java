/*
 * Hosts one fragment chosen by the "tag" extra: 1 search, 2 book city, 3 settings. The activity
 * adds itself to the application's list in onCreate and removes itself in onDestroy.
 */
package com.sun.zbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sun.zbook.fragment.BookCityFragment;
import com.sun.zbook.fragment.SearchFragment;
import com.sun.zbook.fragment.SettingsFragment;
import com.sun.zbook.storage.AppContextHolder;

public class CommonActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The shared context holder is set before any fragment is created.
        AppContextHolder.setContext(getApplicationContext());
        ((MainApplication) getApplication()).addActivity(this);
        
        setContentView(R.layout.layout_common_no_title);
        
        Intent intent = getIntent();
        Fragment fragment = null;
        // Any other tag, including a missing one (default 0), leaves the container empty.
        switch(intent.getIntExtra("tag", 0)) {
        case 1:
            fragment = new SearchFragment();
            break;
        case 2:
            fragment = new BookCityFragment();
            break;
        case 3:
            fragment = new SettingsFragment();
            break;
        }
        if(fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, fragment).commit();
        
    }
    
    /**
     * Pairs with addActivity in onCreate, so the application's list drops this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        ((MainApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

}
