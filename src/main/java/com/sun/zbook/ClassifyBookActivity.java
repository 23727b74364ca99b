/*
 * Shows a category's book list: the intent's "name" becomes the title, and "groupid" and "tag"
 * (default 7) are passed to a new ClassifyBookFragment placed in the container. With no intent,
 * nothing is added.
 */
package com.sun.zbook;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.sun.zbook.fragment.sub.ClassifyBookFragment;

/**
 * 类目的书列表
 */
public class ClassifyBookActivity extends BaseListActivity {

    private static final String CLASS_NAME = ClassifyBookActivity.class.getName();

    /**
     * The class name is handed to the base list activity.
     */
    public ClassifyBookActivity() {
        super(CLASS_NAME);
    }

    @Override
    protected final void initContent() {
        Intent intent = getIntent();
        if (intent != null) {
            String name = intent.getStringExtra("name");
            String groupId = intent.getStringExtra("groupid");
            int tag = intent.getIntExtra("tag", 7);
            TextView nameView = (TextView)findViewById(R.id.tv_top_title);
            nameView.setText(name);
            ClassifyBookFragment fragment = ClassifyBookFragment.newInstance(tag, groupId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frag_container, fragment);
            transaction.commit();
        }

    }

}
