/*
 * Offers a grid of animated keyboard backgrounds and applies the one chosen. The grid lists GIFs
 * bundled under the "gif" asset folder, followed by files found in the app's giftheme folder on
 * external storage. A tap opens a confirm dialog with a native ad; confirming stores the position
 * as theme_no, applySelection sets the GIF path in KeyboardSettings and preferences, and
 * reloadItems rebuilds the lists and closes the progress dialog. The editor made in onCreateView
 * is shared by every step and is written out after each group of changes, using apply when
 * KeyboardSettings.useApply is set and commit otherwise.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.AdLoader;
import app.adstyle.AdConfig;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import settings.KeyboardSettings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.ads.nativetemplates.TemplateView;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AnimatedBgFragment extends Fragment {
    AnimatedGridAdapter gridAdapter;
    GridView gridView;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    ArrayList gifPaths = new ArrayList();
    ArrayList bgPaths = new ArrayList();
    String[] gifAssets;
    String[] bgAssets;
    Activity activity;
    int columnWidth;
    int spanCount;
    int thumbSize;
    File gifFile;
    String fileName;
    String baseName;
    boolean finishOnSelect;

    /**
     * Returns absolute paths of every file in <external storage>/Android/data/<package>/giftheme.
     * When the folder is missing or unreadable, listFiles returns null and the list is empty.
     */
    private ArrayList listDownloadedGifs() {
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory());
        sb.append("/Android/data/");
        sb.append(getContext().getPackageName());
        sb.append("/giftheme");
        String sb2 = sb.toString();
        File[] listFiles = new File(sb2).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(sb2);
                sb3.append("/");
                sb3.append(file.getName());
                arrayList.add(sb3.toString());
                Log.d("animation nm..", file.getPath());
            }
        }
        return arrayList;
    }

    /**
     * Unlike listDownloadedGifs, this keeps only the file names from the gifthumb folder, not full
     * paths.
     */
    private ArrayList listThumbnails() {
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory());
        sb.append("/Android/data/");
        sb.append(getContext().getPackageName());
        sb.append("/gifthumb");
        File[] listFiles = new File(sb.toString()).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                arrayList.add(file.getName());
            }
        }
        return arrayList;
    }

    private String[] listAssets(String str) throws IOException {
        return this.activity.getAssets().list(str);
    }

    /**
     * Needs baseName to be set first, which applySelection does from the remote file name. The
     * folder is created on first use, and the returned file is also kept in gifFile.
     */
    private File getGifFile() {
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme");
        if (!file.exists()) {
            file.mkdirs();
        }
        this.gifFile = new File(file.getPath() + File.separator + this.baseName + ".gif");
        return this.gifFile;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the confirm dialog for grid position i; the editor from onCreateView must already
     * exist.
     */
    public void showApplyDialog(AdapterView adapterView, View view, final int i, long j) {
        final Dialog dialog = new Dialog(getContext());
        // The transparent window background lets only the layout's own background be drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.apply_dialog);
        ((CustomTextView) dialog.findViewById(R.id.txt_msg)).setText("Apply This Animated Bg ?");
        // AdLoader fills the TemplateView inside the dialog with a native ad drawn on white.
        AdConfig adConfig = new AdConfig.AdRequestBuilder().withBackground(new ColorDrawable(Color.WHITE)).build();
        TemplateView templateView = (TemplateView) dialog.findViewById(R.id.my_template);
        AdLoader.loadNativeAd(getContext(), adConfig, templateView);
        dialog.findViewById(R.id.txt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                View inflate = AnimatedBgFragment.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) view2.findViewById(R.id.custom_toast_layout));
                ((CustomTextView) inflate.findViewById(R.id.txt_toast)).setText("Animated Bg Apply Successfully");
                Toast toast = new Toast(AnimatedBgFragment.this.getContext());
                // Long duration, placed at the bottom and 150 px up.
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(inflate);
                toast.show();
                // themeChanged is raised and colorCodeChanged cleared in memory, and the
                // isColorCodeChange preference is cleared too, saved by the commit or apply
                // further down.
                KeyboardSettings.themeChanged = true;
                KeyboardSettings.colorCodeChanged = false;
                AnimatedBgFragment.this.editor.putBoolean("isColorCodeChange", false);
                // When a portrait photo is set, a non-cancelable alert asks first. Yes clears the
                // photo and applies the GIF, while No records only theme_no and the result, with
                // no applySelection call. The alert does not block, so the code below runs and
                // dismisses the dialog as soon as the alert appears.
                if (KeyboardSettings.isPortraitPhotoSet) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AnimatedBgFragment.this.activity);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i2) {
                            // theme_no and the result extra get the grid position, as applySelection does.
                            AnimatedBgFragment.this.editor.putInt("theme_no", i);
                            if (!KeyboardSettings.useApply) {
                                AnimatedBgFragment.this.editor.commit();
                            } else {
                                AnimatedBgFragment.this.editor.apply();
                            }
                            // Clearing the photo flag both in the preference and in
                            // KeyboardSettings keeps the two in step.
                            AnimatedBgFragment.this.editor.putBoolean("isPhotoSet", false);
                            KeyboardSettings.isPortraitPhotoSet = false;
                            if (!KeyboardSettings.useApply) {
                                AnimatedBgFragment.this.editor.commit();
                            } else {
                                AnimatedBgFragment.this.editor.apply();
                            }
                            AnimatedBgFragment.this.applySelection(i);
                            if (!KeyboardSettings.useApply) {
                                AnimatedBgFragment.this.editor.commit();
                            } else {
                                AnimatedBgFragment.this.editor.apply();
                            }
                            // The caller's activity gets RESULT_OK with the position in "selected"
                            // only when finishOnSelect is false.
                            if (!AnimatedBgFragment.this.finishOnSelect) {
                                Intent intent = new Intent();
                                intent.putExtra("selected", i);
                                AnimatedBgFragment.this.activity.setResult(Activity.RESULT_OK, intent);
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i2) {
                            AnimatedBgFragment.this.editor.putInt("theme_no", i);
                            if (!KeyboardSettings.useApply) {
                                AnimatedBgFragment.this.editor.commit();
                            } else {
                                AnimatedBgFragment.this.editor.apply();
                            }
                            if (!AnimatedBgFragment.this.finishOnSelect) {
                                Intent intent = new Intent();
                                intent.putExtra("selected", i);
                                AnimatedBgFragment.this.activity.setResult(Activity.RESULT_OK, intent);
                            }
                        }
                    }).show();
                } else {
                    // applySelection puts SelectedGifPath after its own commits, so the commit or
                    // apply just after this saves it.
                    AnimatedBgFragment.this.applySelection(i);
                    if (!KeyboardSettings.useApply) {
                        AnimatedBgFragment.this.editor.commit();
                    } else {
                        AnimatedBgFragment.this.editor.apply();
                    }
                    if (!AnimatedBgFragment.this.finishOnSelect) {
                        Intent intent = new Intent();
                        intent.putExtra("selected", i);
                        AnimatedBgFragment.this.activity.setResult(Activity.RESULT_OK, intent);
                    }
                }
                // This write saves isColorCodeChange on every path; on the portrait-photo path it
                // runs before the alert has been answered.
                if (!KeyboardSettings.useApply) {
                    AnimatedBgFragment.this.editor.commit();
                } else {
                    AnimatedBgFragment.this.editor.apply();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // An interstitial ad load starts each time the dialog opens.
        new AdLoader(getActivity()).loadInterstitial(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds gifPaths in the same order as onCreateView, bundled GIFs first and then downloaded
     * files, so a grid index still refers to the same entry unless the giftheme folder changed. It
     * dismisses progressDialog, so that dialog must already have been created by applySelection.
     */
    public void reloadItems() {
        this.gifPaths = new ArrayList();
        KeyboardSettings.gifThumbNames = new ArrayList();
        KeyboardSettings.downloadedGifPaths = new ArrayList();
        try {
            // If listing fails, the exception is only printed and gifAssets keeps its previous
            // value.
            this.gifAssets = listAssets("gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < this.gifAssets.length; i++) {
            ArrayList arrayList = this.gifPaths;
            StringBuilder sb = new StringBuilder();
            sb.append("file:///android_asset/gif/");
            sb.append(this.gifAssets[i]);
            arrayList.add(sb.toString());
        }
        try {
            this.bgAssets = listAssets("background");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        for (int i2 = 0; i2 < this.bgAssets.length; i2++) {
            ArrayList arrayList2 = this.bgPaths;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("file:///android_asset/background/");
            sb2.append(this.bgAssets[i2]);
            arrayList2.add(sb2.toString());
        }
        KeyboardSettings.gifThumbNames = listThumbnails();
        KeyboardSettings.downloadedGifPaths = listDownloadedGifs();
        // Downloaded files come after all bundled ones, so a new download appears at the end of
        // the grid.
        this.gifPaths.addAll(KeyboardSettings.downloadedGifPaths);
        this.progressDialog.dismiss();
        this.gridAdapter.notifyDataSetChanged();
    }

    // Remote entries are downloaded into the giftheme folder first; local ones are used directly.
    public void applySelection(final int i) {
        // The progress dialog stays up until reloadItems dismisses it, either directly for a local
        // path or from the download callback.
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // Choosing a GIF turns the GIF background on and the static background off, both in memory
        // and in preferences.
        KeyboardSettings.isGifOn = true;
        KeyboardSettings.isBgOn = false;
        this.editor.putBoolean("isGifOn", true);
        this.editor.putBoolean("isBgOn", false);
        if (!KeyboardSettings.useApply) {
            this.editor.commit();
        } else {
            this.editor.apply();
        }
        if (((String) this.gifPaths.get(i)).startsWith("http")) {
            // The base name drops the extension after the last dot; for example ".../rain.gif"
            // gives fileName "rain.gif" and baseName "rain". A name with no dot, or one that
            // starts with a dot, leaves baseName unchanged.
            this.fileName = new File((String) this.gifPaths.get(i)).getName();
            if (this.fileName.indexOf(".") > 0) {
                String str = this.fileName;
                this.baseName = str.substring(0, str.lastIndexOf("."));
                Log.d("file name", this.baseName);
            }
            if (KeyboardSettings.isOnline(this.activity)) {
                // The target path is stored in selectedGifPath and gifFileName before the download
                // starts, and Ion writes the response into gifFile. On completion the callback
                // reloads the list, which also dismisses the progress dialog.
                KeyboardSettings.gifFile = getGifFile();
                KeyboardSettings.selectedGifPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme/" + this.baseName + ".gif";
                KeyboardSettings.gifFileName = this.baseName + ".gif";
                Ion.with(getContext()).load("http://assets.example/app/assets/android/hindikeyboard/bg/" + this.baseName + ".gif").write(KeyboardSettings.gifFile).setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception exc, File file) {
                        AnimatedBgFragment.this.reloadItems();
                    }
                });
            }
        } else {
            // For a local entry, the list is reloaded first and the path is then read from the
            // refreshed gifPaths at the same index. Asset URIs and storage paths are both stored
            // exactly as given.
            boolean startsWith = ((String) this.gifPaths.get(i)).startsWith("/storage");
            reloadItems();
            if (startsWith) {
                KeyboardSettings.selectedGifPath = (String) this.gifPaths.get(i);
                if (!KeyboardSettings.useApply) {
                    this.editor.commit();
                } else {
                    this.editor.apply();
                }
            } else {
                KeyboardSettings.selectedGifPath = (String) this.gifPaths.get(i);
                if (!KeyboardSettings.useApply) {
                    this.editor.commit();
                } else {
                    this.editor.apply();
                }
            }
        }
        // This is put after every commit in this method, so it is saved by the caller's next
        // commit or apply, as showApplyDialog does.
        this.editor.putString("SelectedGifPath", KeyboardSettings.selectedGifPath);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i;
        View inflate = layoutInflater.inflate(R.layout.animated_fragment, null);
        this.activity = getActivity();
        // Grid sizing is picked from the screen width in three bands; for example, a width of 600
        // falls in the middle band, giving spanCount 5, thumbSize 7 and columnWidth 290.
        if (KeyboardSettings.screenWidth < 480) {
            this.spanCount = 5;
            this.thumbSize = 5;
            i = 197;
        } else if (KeyboardSettings.screenWidth < 700) {
            this.spanCount = 5;
            this.thumbSize = 7;
            i = 290;
        } else {
            this.spanCount = 6;
            this.thumbSize = 12;
            i = 430;
        }
        this.columnWidth = i;
        // The editor made here is the one that every later dialog and applySelection writes
        // through, so the fragment's view must be created before any selection is made.
        this.prefs = this.activity.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        try {
            this.gifAssets = listAssets("gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i2 = 0; i2 < this.gifAssets.length; i2++) {
            ArrayList arrayList = this.gifPaths;
            StringBuilder sb = new StringBuilder();
            sb.append("file:///android_asset/gif/");
            sb.append(this.gifAssets[i2]);
            arrayList.add(sb.toString());
        }
        try {
            this.bgAssets = listAssets("background");
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        for (int i3 = 0; i3 < this.bgAssets.length; i3++) {
            ArrayList arrayList2 = this.bgPaths;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("file:///android_asset/background/");
            sb2.append(this.bgAssets[i3]);
            arrayList2.add(sb2.toString());
        }
        // Thumbnail names and downloaded paths are published in KeyboardSettings, and the
        // downloaded paths are also appended to gifPaths.
        KeyboardSettings.gifThumbNames = listThumbnails();
        KeyboardSettings.downloadedGifPaths = listDownloadedGifs();
        this.gifPaths.addAll(KeyboardSettings.downloadedGifPaths);
        KeyboardSettings.init(this.activity);
        this.gridView = (GridView) inflate.findViewById(R.id.grid_theme);
        this.gridAdapter = new AnimatedGridAdapter();
        this.gridView.setAdapter(this.gridAdapter);
        // A tap on any cell opens the confirm dialog for that position.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i4, long j) {
                AnimatedBgFragment.this.showApplyDialog(adapterView, view, i4, j);
            }
        });
        return inflate;
    }

    public class AnimatedGridAdapter extends BaseAdapter {

        public AnimatedGridAdapter() {
        }

        @Override
        public int getCount() {
            // The grid reads gifPaths directly, so the new list that reloadItems assigns takes
            // effect on the next notifyDataSetChanged.
            return AnimatedBgFragment.this.gifPaths.size();
        }

        @Override
        public Object getItem(int i) {
            return AnimatedBgFragment.this.gifPaths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.animated_list_item, viewGroup, false);
            }
            ((RequestBuilder) ((RequestBuilder) Glide.with(AnimatedBgFragment.this.getContext()).load((String) AnimatedBgFragment.this.gifPaths.get(i)).placeholder(R.drawable.place_holder)).override(500, 500)).into((ImageView) view.findViewById(R.id.iv));
            return view;
        }
    }
}
