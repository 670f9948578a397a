/*
 * Shows a list of photos in a swipeable full-screen pager. The static starter puts each photo's
 * JSON and the start index into the intent. onCreate parses the JSON back into Screenshot rows,
 * hands them to the pager's adapter, then jumps to the index.
 */
package com.open.pvq.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.open.pvq.R;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.fragment.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, zoomable pager over photos, opened at the photo that was tapped.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    /**
     * The intent extra keys. The starter and onCreate must use the same pair, or the list and
     * index read back as missing.
     */
    private static final String KEY_LIST = "LIST";
    private static final String KEY_POSITION = "POSITION";

    /**
     * @param jsonList each photo as the JSON of a Screenshot row
     */
    public static void startImagePreviewActivity(Context context, ArrayList<String> jsonList, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(KEY_LIST, jsonList);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        List<Screenshot> photos = new ArrayList<>();
        ArrayList<String> jsonList = getIntent().getStringArrayListExtra(KEY_LIST);
        // A missing list leaves photos empty, so the pager opens with no pages.
        if (jsonList != null) {
            for (String json : jsonList) {
                photos.add(JSON.parseObject(json, Screenshot.class));
            }
        }
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this);
        adapter.refreshData(photos);
        ViewPager2 pager = findViewById(R.id.vp2);
        pager.setAdapter(adapter);
        // This runs after setAdapter so the index has pages to land on. false skips the scroll
        // animation, and a missing position opens the first page.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0), false);
    }
}
