/*
 * Shows keyboard background images in a grid and applies the one the user picks. The grid lists
 * built-in asset images first, then image files from the app's "giftheme" folder on external
 * storage. Tapping a cell opens an apply dialog with ads, and its Yes button hands the position to
 * ApplyClickListener, which calls applyBackground. applyBackground stores the choice in
 * KeyboardSettings statics and in the shared prefsEditor, downloading remote images first. A
 * separate button asks for storage permissions, lets the user pick a photo, scales and rotates it
 * into DiyCustomActivity.tempPhotoFile and opens PhotoCropActivity. onCreateView creates
 * prefsEditor and activity, so it must run before any dialog or listener uses them.
 */
package app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.activity.DiyCustomActivity;
import com.bramerel.sami.theme.keyboard.activity.PhotoCropActivity;
import com.bramerel.sami.theme.keyboard.common.CustomTextView;
import com.bramerel.sami.theme.keyboard.common.ContextHolder;
import com.bramerel.sami.theme.keyboard.common.OnOptionClickListener;
import com.bramerel.sami.theme.keyboard.common.OptionDialog;

import settings.KeyboardSettings;
import app.ads.AdLoader;
import app.adstyle.AdConfig;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends Fragment {
    GridView gridView;
    BackgroundAdapter adapter;
    Activity activity;
    /**
     * Grid positions index straight into this list, so its order (blank assets first, then theme
     * files) decides which entry a tap applies; loadBackgrounds replaces the whole list.
     */
    ArrayList backgroundItems = new ArrayList();
    String[] blankBackgrounds;
    /**
     * One editor shared with the listener classes; puts from several callers pile up in it until
     * someone calls apply or commit.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * When false, applying a background sets RESULT_OK with the position as "selected" on the host
     * activity.
     */
    boolean resultMode;
    /**
     * Set in onCreateView from the screen width together with spacing and margin.
     */
    int itemHeight;
    String fileName;
    File tempThemeFile;
    ProgressDialog progressDialog;
    /**
     * File name without extension of the remote image being applied; prepareThemeFile and the
     * download URL both build on it.
     */
    String baseName;
    ArrayList backgroundAssets = new ArrayList();
    String[] assetBackgrounds;
    int spacing;
    int margin;
    RelativeLayout customPhotoButton;
    /**
     * Passed to PhotoCropActivity as the "flg" extra.
     */
    boolean cropFlag = false;
    /**
     * Returns full paths, not names. listFiles gives null when the folder is missing or
     * unreadable, which yields an empty list. The order follows listFiles, which has no set order,
     * and that order becomes the grid order of these entries.
     */
    private ArrayList listThemeFilePaths() {
        ArrayList ulist = new ArrayList();
        String fileName = Environment.getExternalStorageDirectory() + "/Android/data/" + requireContext().getPackageName() + "/giftheme";
        File file = new File(fileName);
        File[] files = file.listFiles();

        if (files != null) {
            for (int i = 0, length = files.length; i < length; i++) {
                ulist.add(fileName + "/" + files[i].getName());
            }
        }

        return ulist;
    }

    /**
     * Same as listThumbNames' sibling above but keeps bare file names from the "gifthumb" folder,
     * not paths.
     */
    private ArrayList listThumbNames() {
        ArrayList names = new ArrayList();

        String imgPath = Environment.getExternalStorageDirectory() + "/Android/data/" + requireContext().getPackageName() + "/gifthumb";
        File file = new File(imgPath);
        File[] files = file.listFiles();

        if (files != null) {
            for (File face : files) {
                names.add(face.getName());
            }
        }
        return names;
    }

    /**
     * Lists the names of the entries directly under the given asset folder; an IOException passes
     * to the caller.
     */
    private String[] listAssets(String assetsPath) throws IOException {
        AssetManager assets = activity.getAssets();
        return assets.list(assetsPath);
    }
    /**
     * Creates the theme folder when missing and returns "<baseName>.png" inside it, also keeping
     * it in tempThemeFile. baseName must already be set, as applyBackground does just before
     * calling this.
     */
    private File prepareThemeFile() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + requireContext().getPackageName() + "/giftheme");
        if (!folder.exists())
            folder.mkdirs();

        tempThemeFile = new File(folder.getPath() + File.separator + baseName + ".png");
        return tempThemeFile;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void showApplyDialog(int position) {
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.apply_dialog);

        CustomTextView textView = dialog.findViewById(R.id.txt_msg);
        textView.setText("Apply This Background ?");
        dialog.show();

        // An interstitial is loaded and a native ad is put into the dialog's template view each
        // time the dialog opens.
        AdLoader ad=new AdLoader(getActivity());
        ad.loadInterstitial(getActivity());
        AdConfig adR=new AdConfig.AdRequestBuilder().withBackground(new ColorDrawable(Color.WHITE)).build();

        TemplateView template=dialog.findViewById(R.id.my_template);
        AdLoader.loadNativeAd(getContext(),adR,template);

        dialog.findViewById(R.id.txt_no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The Yes button gets the dialog itself so ApplyClickListener can close it after applying.
        dialog.findViewById(R.id.txt_yes).setOnClickListener(new ApplyClickListener(this, position, dialog));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds the grid list from scratch in the same order onCreateView uses, and also resets the
     * KeyboardSettings thumb and path lists. Example: with 3 blank assets and 2 theme files,
     * positions 0–2 are assets and 3–4 are the files. It ends by dismissing progressDialog, so
     * applyBackground must have created that dialog before any call.
     */
    public void loadBackgrounds() {
        backgroundItems = new ArrayList();
        KeyboardSettings.thumbNames = new ArrayList();
        KeyboardSettings.themeFilePaths = new ArrayList();
        try {
            // If listing fails, the loop below runs over whatever array the field held before.
            blankBackgrounds = listAssets("backgroundblank");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (String name : blankBackgrounds) {
            backgroundItems.add("file:///android_asset/backgroundblank/" + name);
        }

        try {
            assetBackgrounds = listAssets("background");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (String name : assetBackgrounds) {
            backgroundAssets.add("file:///android_asset/background/" + name);
        }


        KeyboardSettings.thumbNames = listThumbNames();
        KeyboardSettings.themeFilePaths = listThemeFilePaths();
        // Theme files go after the assets, matching the order built in onCreateView.
        backgroundItems.addAll(KeyboardSettings.themeFilePaths);
        progressDialog.dismiss();
        adapter.notifyDataSetChanged();
    }
    /**
     * Uses the application context from ContextHolder, so the request does not depend on this
     * fragment's view.
     */
    public void requestPermissions() {
        Dexter.withContext(ContextHolder.appContext).withPermissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE").withListener(
                new MultiplePermissionsListener() {
                    // The request continues right away without showing any rationale.
                    public void onPermissionRationaleShouldBeShown(List list, final PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    // Only when every requested permission is granted does the picker open; any
                    // denial leaves the screen as it is.
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            showImageSourceDialog();
                        }
                    }
                }).check();
    }

    /**
     * Offers a two-entry dialog. The click handler indexes into the same options array, so its
     * labels and the string checks below must match.
     */
    public void showImageSourceDialog() {
        final String options[] = {"Choose From Library", "Cancel"};
        final OptionDialog optionDialog = new OptionDialog(getContext(), options);
        optionDialog.setTitleText("Select Photo").setTitleColor(getResources().getColor(R.color.black)).setPrimaryLabel("a").setSecondaryLabel("b").show();

        // An interstitial is loaded whenever this dialog closes, whether by a choice or otherwise.
        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                new AdLoader(BackgroundFragment.this.getActivity()).loadInterstitial((BackgroundFragment.this.getActivity()));
            }
        });

        optionDialog.setOnOptionClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(AdapterView adapterView, View view, int index, long arg3) {
                try {
                    // The picker result comes back to onActivityResult with request code 98.
                    if (options[index].equals("Choose From Library")) {
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 98);
                    } else if (!options[index].equals("Cancel")) {
                        return;
                    }

                    optionDialog.dismiss();
                } catch (Exception activityNotFoundException) {
                    Toast.makeText(getContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Starts a progress dialog that loadBackgrounds later closes, and turns the background on and
     * GIFs off in both statics and prefs. Remote "http" entries are downloaded into the theme
     * folder and their local path is recorded. Other entries reload the list and record the
     * entry's own path. The SelectedBgPath put at the end is only staged; the callers flush the
     * editor after this returns.
     */
    public void applyBackground(int position) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        KeyboardSettings.isBgOn = true;
        KeyboardSettings.isGifOn = false;
        prefsEditor.putBoolean("isBgOn", true);
        prefsEditor.putBoolean("isGifOn", false);
        if (KeyboardSettings.useApply) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
        // The prefix test decides between downloading and using the entry as it is.
        if (((String) backgroundItems.get(position)).startsWith("http")) {
            File fileName = new File((String) backgroundItems.get(position));
            this.fileName = fileName.getName();
            // Example: ".../bg/sky.png" gives fileName "sky.png"; indexOf(".") is 3, so baseName
            // becomes "sky". A name with no dot, or one starting with a dot, leaves baseName at
            // its earlier value.
            int index = this.fileName.indexOf(".");
            if (index > 0) {
                baseName = this.fileName.substring(0, this.fileName.lastIndexOf("."));
            }
            // The selected path is set to the target file before the download starts, so
            // SelectedBgPath is staged even if the download has not finished.
            if (KeyboardSettings.isOnline(activity)) {
                KeyboardSettings.themeFile = prepareThemeFile();
                KeyboardSettings.selectedBgPath = Environment.getExternalStorageDirectory() + "/Android/data/" + requireContext().getPackageName() + "/giftheme" + "/" + baseName + ".png";
                KeyboardSettings.selectedBgFileName = baseName + ".png";
                // Download the remote background into the theme folder, then reload the list
                Ion.with(requireContext()).load("http://themes.example/app/assets/android/hindikeyboard/bg/" + baseName + ".png").write(KeyboardSettings.themeFile).setCallback(new FutureCallback() {
                    @Override
                    public void onCompleted(Exception e, Object path) {
                        // The error argument is passed on but not checked; the list is reloaded
                        // either way, which also closes the progress dialog.
                        onFileDownloaded(e, (File) path);
                    }

                    public void onFileDownloaded(Exception error, File downloadedFile) {

                            loadBackgrounds();

                    }
                });
            }

        } else {


            // Both branches below do the same thing, so this test does not change the result.
            boolean isLocalPath = ((String) backgroundItems.get(position)).startsWith("/storage");
            // The list is rebuilt before the path is read, so the position is looked up in the new
            // list; if the theme folder changed meanwhile, the same position can point to a
            // different entry.
            loadBackgrounds();
            if (isLocalPath) {
                KeyboardSettings.selectedBgPath = (String) backgroundItems.get(position);

                if (!KeyboardSettings.useApply) {
                    prefsEditor.commit();
                } else {
                    prefsEditor.apply();
                }
            } else {
                KeyboardSettings.selectedBgPath = (String) backgroundItems.get(position);
                if (!KeyboardSettings.useApply) {
                    prefsEditor.commit();
                } else {
                    prefsEditor.apply();
                }
            }
        }
        // Staged only; ApplyClickListener and YesClickListener flush the editor after calling this
        // method.
        prefsEditor.putString("SelectedBgPath", KeyboardSettings.selectedBgPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 98) {
                Intent photointent;
                // The picked URI is turned into a file path so BitmapFactory can decode it
                // straight from disk.
                Uri selectedImageUri = intent.getData();
                KeyboardSettings.prepareImageUri(getContext(), selectedImageUri);
                String photo_path = KeyboardSettings.getRealPath(getContext(), selectedImageUri);

                BitmapFactory.Options options;
                try {
                    options = new BitmapFactory.Options();
                    // First pass reads only the image size, without allocating pixels, so the
                    // sample size can be worked out.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photo_path, options);
                    // Height is reduced by 100 before sizing. A sample size of 2 decodes a
                    // 4000×3000 photo as 2000×1500.
                    options.inSampleSize = KeyboardSettings.calculateInSampleSize(options, KeyboardSettings.screenWidth, KeyboardSettings.screenHeight - 100);
                    options.inJustDecodeBounds = false;
                    Bitmap original_bitmap = BitmapFactory.decodeFile(photo_path, options);
                    Bitmap rotatedBitmap;
                    // rotateBitmap gets the source file together with the decoded bitmap.
                    rotatedBitmap = DiyCustomActivity.rotateBitmap(new File(photo_path), original_bitmap);
                    // The result always goes to the one shared tempPhotoFile, replacing any
                    // earlier photo, as JPEG at quality 100.
                    FileOutputStream fos = new FileOutputStream(DiyCustomActivity.tempPhotoFile);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any decode or write failure the crop screen is not opened.
                    return;
                }

                // The crop screen opens only once the photo above was saved.
                photointent = new Intent(getContext(), PhotoCropActivity.class);
                photointent.putExtra("flg", cropFlag);
                startActivityForResult(photointent, 7);

            } else if (requestCode == 99) {
                Intent photointent;
                BitmapFactory.Options options;
                try {
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(DiyCustomActivity.tempPhotoFile.getAbsolutePath(), options);
                    options.inSampleSize = KeyboardSettings.calculateInSampleSize(options, KeyboardSettings.screenWidth, KeyboardSettings.screenHeight - 100);
                    options.inJustDecodeBounds = false;
                    Bitmap original_bitmap = BitmapFactory.decodeFile(DiyCustomActivity.tempPhotoFile.getAbsolutePath(), options);

                    Bitmap rotatedBitmap = DiyCustomActivity.rotateBitmap(DiyCustomActivity.tempPhotoFile, original_bitmap);
                    FileOutputStream fos = new FileOutputStream(DiyCustomActivity.tempPhotoFile);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                photointent = new Intent(getContext(), PhotoCropActivity.class);
                photointent.putExtra("flg", cropFlag);
                startActivityForResult(photointent,7);

            } else {
                Log.w("msg", "Try Again !");
            }

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated with no parent, so the layout's root layout parameters are not applied from a
        // container.
        View rootView = inflater.inflate(R.layout.background_fragment, null);

        activity = getActivity();

        // The photo path is kept in the app's internal files directory and shared through a static
        // on DiyCustomActivity.
        DiyCustomActivity.tempPhotoFile = new File(requireActivity().getFilesDir(), "temp_photo.jpeg");


        // Grid spacing and item height depend on the screen width
        int screenWidth = KeyboardSettings.screenWidth ;
        // Example: a width of 600 falls in the middle branch, giving spacing 7, margin 5 and
        // itemHeight 290; 700 and above use the last branch.
        if (screenWidth < 480) {
            spacing = 5;
            margin = 5;
            itemHeight = 197;
        } else if (screenWidth < 700) {
            spacing = 7;
            margin = 5;
            itemHeight = 290;
        } else {
            spacing = 12;
            margin = 6;
            itemHeight = 430;
        }

        prefs = activity.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
        // This editor is the one the listener classes write through, so it exists before the grid
        // can be tapped.
        prefsEditor = prefs.edit();

        try {
            blankBackgrounds = listAssets("backgroundblank");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (String name : blankBackgrounds) {
            backgroundItems.add("file:///android_asset/backgroundblank/" + name);
        }

        try {
            assetBackgrounds = listAssets("background");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (String name : assetBackgrounds) {
            backgroundAssets.add("file:///android_asset/background/" + name);
        }

        // The lists are built here without resetting the KeyboardSettings lists first;
        // loadBackgrounds does the same work with a reset.
        KeyboardSettings.thumbNames = listThumbNames();
        KeyboardSettings.themeFilePaths = listThemeFilePaths();
        backgroundItems.addAll(KeyboardSettings.themeFilePaths);

        // Called after the background lists are filled.
        KeyboardSettings.init(activity);





        gridView = (GridView) rootView.findViewById(R.id.grid_themes);
        adapter = new BackgroundAdapter();
        gridView.setAdapter(adapter);
        // Every grid tap opens the apply dialog for that position; nothing changes until Yes is
        // pressed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                showApplyDialog(position);
            }
        });

        customPhotoButton = rootView.findViewById(R.id.btn_customphoto1);

        customPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 storage permissions are granted at run time, so they are requested
                // first; older versions go straight to the picker.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions();
                } else {
                    showImageSourceDialog();
                }
            }
        });

        return rootView;
    }

    /**
     * Reads the fragment's backgroundItems field on every call, so after loadBackgrounds swaps in
     * a new list, notifyDataSetChanged shows it.
     */
    public class BackgroundAdapter extends BaseAdapter {
        public BackgroundAdapter() {
        }

        public int getCount() {
            return backgroundItems.size();
        }

        public Object getItem(int position) {
            return backgroundItems.get(position);
        }

        public long getItemId(int position) {
            // The position is used as the item id, so ids are not stable across list rebuilds.
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            View convertView = view;
            if (convertView == null) {
                int layout = R.layout.background_list_item;
                ViewGroup viewGroup = parent;
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(layout, parent, false);
            }
            // Glide takes both asset URIs and plain file paths as strings, shows the placeholder
            // while loading and scales requests to 500×500.
            Glide.with(requireContext()).load((String) backgroundItems.get(position)).placeholder(R.drawable.place_holder).override(500, 500).into((ImageView) convertView.findViewById(R.id.iv));


            return convertView;
        }
    }
}
