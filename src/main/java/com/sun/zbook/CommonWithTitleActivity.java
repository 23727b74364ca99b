/*
 * Hosts one fragment chosen by the "tag" extra under a title taken from the "title" extra, with a
 * back button in the title bar. Like CommonActivity, it adds itself to the application's list in
 * onCreate and removes itself in onDestroy. Tags outside the switch leave the container empty but
 * still show the title.
 */
package com.sun.zbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sun.zbook.fragment.ClassifyListFragment;
import com.sun.zbook.fragment.GameCenterFragment;
import com.sun.zbook.fragment.sub.DashenDetailFragment;
import com.sun.zbook.fragment.sub.DashenListFragment;
import com.sun.zbook.fragment.sub.FinishedBookFragment;
import com.sun.zbook.fragment.sub.HotSearchFragment;
import com.sun.zbook.fragment.sub.RankFragment;
import com.sun.zbook.storage.AppContextHolder;

public class CommonWithTitleActivity extends FragmentActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The shared context holder is set before the chosen fragment is created.
        AppContextHolder.setContext(getApplicationContext());
        ((MainApplication) getApplication()).addActivity(this);
        
        setContentView(R.layout.layout_common_with_title);
        Intent intent = getIntent();
        Fragment fragment = null;
        int tag = intent.getIntExtra("tag", 0);
        String title = intent.getStringExtra("title");
        TextView titleView = (TextView)findViewById(R.id.tv_top_title);
        titleView.setText(title);
        
        // The title bar back button gets a listener built with this activity.
        findViewById(R.id.top_btn_back).setOnClickListener(new TitleBackClickListener(this));
        
        // Tags 4, 5 and 6 all open ClassifyListFragment, with index 0, 1 and 2 respectively.
        switch(tag) {
        case 4:
            fragment =  ClassifyListFragment.newInstance(0);
            break;
        case 5:
            fragment =  ClassifyListFragment.newInstance(1);
            break;
        case 6:
            fragment =  ClassifyListFragment.newInstance(2);
            break;
        case 7:
            fragment = new GameCenterFragment();
            break;
        case 8:
            fragment =  new RankFragment();
            break;
        case 9:
            fragment =  new HotSearchFragment();
            break;
        case 16:
            fragment = new DashenListFragment();
            break;
        case 17:
            fragment = new FinishedBookFragment();
            break;
        case 18:
            // Tag 18 alone reads a "keyword" extra and passes it to the detail fragment.
            String keyword = intent.getStringExtra("keyword");
            fragment  = DashenDetailFragment.newInstance(keyword);
            break;
        }
        // With no matching tag, the layout keeps its empty container.
        if(fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, fragment).commit();
        
    }
    
    @Override
    protected void onDestroy() {
        ((MainApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

}
