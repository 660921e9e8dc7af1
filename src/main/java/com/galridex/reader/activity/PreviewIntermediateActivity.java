/*
 * Opens a course's table of contents as a read-only sample preview. The course path, id, title,
 * type, sample sections and item to open are copied from the launching intent into a
 * CourseTocFragment. Controlled flow, downloads, discussion and bookmarks are forced off, and the
 * sample and preview flags are forced on.
 */
package com.galridex.reader.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.civilstaphimachal.courses.R;

import app.reader.ui.CourseTocFragment;

public class PreviewIntermediateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_intermediate);

        Fragment fragment = new CourseTocFragment();
        Intent intent = getIntent();
        Bundle arguments = new Bundle();

        // Absent intent extras are copied as null, so the fragment still receives each key.
        arguments.putString("COURSE_PATH", intent.getStringExtra("COURSE_PATH"));
        arguments.putString("COURSE_ID", intent.getStringExtra("COURSE_ID"));
        arguments.putString("TITLE", intent.getStringExtra("TITLE"));
        arguments.putString("COURSE_TYPE", intent.getStringExtra("COURSE_TYPE"));
        // These fixed flags make this a sample view whatever the caller sends; no extra on the
        // intent can turn on downloads, discussion or bookmarks here.
        arguments.putBoolean("IS_CONTROLLED_FLOW", false);
        arguments.putBoolean("IS_DOWNLOADED", false);
        arguments.putBoolean("IS_ITEM_DOWNLOADABLE", false);
        arguments.putBoolean("IS_SAMPLE", true);
        arguments.putBoolean("IS_ITEM_PREVIEW", true);
        arguments.putBoolean("ALLOW_DISCUSSION", false);
        arguments.putBoolean("BOOKMARK_SUPPORT", false);
        arguments.putString("SAMPLE_SECTIONS", intent.getStringExtra("SAMPLE_SECTIONS"));
        arguments.putString("OPEN_ITEM", intent.getStringExtra("OPEN_ITEM"));

        fragment.setArguments(arguments);

        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        // replace is used so that the fragment is not stacked twice. On recreation the restored
        // fragment is kept and no fresh instance is added.
        if (savedInstanceState == null) {
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
    }

}
