package com.bramerel.sami.theme.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.sami.theme.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import settings.KeyboardSettings;

/**
 * Crops a photo to the keyboard's shape and makes it the keyboard's photo background
 * (keyboard_image.png, or keyboard_image_land.png when "flg" asks for landscape). The photo is
 * DiyCustomActivity.tempPhotoFile, or, when started with ACTION_PICK, one chosen from the gallery.
 */
public class PhotoCropActivity extends Activity {
    boolean landscape;
    Bitmap photo;
    ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_crop);
        landscape = getIntent().getBooleanExtra("flg", false);
        photoView = findViewById(R.id.crop_image);
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.crop_done).setOnClickListener(v -> cropAndApply());
        if (Intent.ACTION_PICK.equals(getIntent().getAction())) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), 98);
        } else {
            showPhoto(BitmapFactory.decodeFile(DiyCustomActivity.tempPhotoFile.getAbsolutePath()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            showPhoto(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            showPhoto(null);
        }
    }

    private void showPhoto(Bitmap bitmap) {
        photo = bitmap;
        if (photo == null) {
            Toast.makeText(this, "Try Again !", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        photoView.setImageBitmap(photo);
    }

    /**
     * Cuts the middle of the photo to the keyboard's size (KeyboardSettings.fit), saves it where the
     * keyboard reads its photo and turns the colour, gif and background choices off so the photo shows.
     */
    private void cropAndApply() {
        try (FileOutputStream out = new FileOutputStream(getFilesDir() + (landscape ? "/keyboard_image_land.png" : "/keyboard_image.png"))) {
            KeyboardSettings.fit(this, photo, landscape).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Try Again !", Toast.LENGTH_LONG).show();
            return;
        }
        KeyboardSettings.isGifOn = false;
        KeyboardSettings.isBgOn = false;
        if (landscape) {
            KeyboardSettings.isLandscapePhotoSet = true;
            KeyboardSettings.isLandscapeBgColorChanged = false;
        } else {
            KeyboardSettings.isPortraitPhotoSet = true;
            KeyboardSettings.isPortraitBgColorChanged = false;
        }
        getSharedPreferences(KeyboardSettings.prefsName, MODE_PRIVATE).edit()
                .putBoolean("isGifOn", false).putBoolean("isBgOn", false)
                .putBoolean(landscape ? "isLandScapePhotoSet" : "isPhotoSet", true)
                .putBoolean(landscape ? "islandscapebgcolorchange" : "ispotraitbgcolorchange", false)
                .commit();
        setResult(RESULT_OK);
        finish();
    }
}
