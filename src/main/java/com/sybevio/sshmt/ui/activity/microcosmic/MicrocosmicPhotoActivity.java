/*
 * Previews one picked image for the help post, which shares its state with the post screen through
 * Bimp's static lists and counter.
 */
package com.sybevio.sshmt.ui.activity.microcosmic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.microcosmic.addpics.Bimp;

/**
 * 发布求助时预览一张已选图片（extra "ID"：它在 Bimp 中的下标），可删除。
 * 删除时从 Bimp.bmp 和 Bimp.drr 中去掉这一张，已解码计数 Bimp.max 减一，然后回到发布页。
 */
public class MicrocosmicPhotoActivity extends Activity {
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microcosmic_photo);
        // Defaults to index 0 if no "ID" extra was given.
        id = getIntent().getIntExtra("ID", 0);
        ImageView photo = (ImageView) findViewById(R.id.photo_image);
        // An index out of range leaves the image empty instead of throwing.
        if (id >= 0 && id < Bimp.bmp.size()) {
            photo.setImageBitmap(Bimp.bmp.get(id));
        }
        Button delete = (Button) findViewById(R.id.photo_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id >= 0 && id < Bimp.bmp.size()) {
                    // bmp and drr are indexed together, so the same index is removed from both to
                    // keep them aligned; drr is checked separately in case it is shorter.
                    Bimp.bmp.remove(id);
                    if (id < Bimp.drr.size()) {
                        Bimp.drr.remove(id);
                    }
                    // Clamped so the counter never goes below zero.
                    Bimp.max = Math.max(0, Bimp.max - 1);
                }
                finish();
            }
        });
        findViewById(R.id.photo_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
