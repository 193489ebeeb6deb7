// Stand-in for Matisse (com.zhihu.matisse.ui): a plain picker screen (views built in code) that
// lists the device's images or videos from MediaStore, newest first, with thumbnails drawn by the
// app's ImageEngine; the user ticks up to maxSelectable files (or takes a photo when capture is
// on) and the paths and URIs go back in the Intent that Matisse.obtainPathResult reads.
// Needs an <activity> entry in the app's manifest.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {

    private static final int REQUEST_CAPTURE = 24;

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<String> paths = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> mimes = new ArrayList<>();
    /** Picked rows, in the order they were picked. */
    private final List<Integer> picked = new ArrayList<>();
    private Button done;
    private BaseAdapter adapter;
    private int thumbPx;
    private File captureFile;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0 && isStyle(spec.themeId)) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.orientation != -1) {
            setRequestedOrientation(spec.orientation);
        }
        if (savedInstanceState != null && savedInstanceState.getString("capture") != null) {
            captureFile = new File(savedInstanceState.getString("capture"));
            captureUri = savedInstanceState.getParcelable("captureUri");
        }
        thumbPx = (int) (72 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        bar.addView(cancel);
        if (spec.capture && spec.captureStrategy != null && !spec.onlyShowVideos()) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(v -> capture());
            bar.addView(camera);
        }
        done = new Button(this);
        done.setOnClickListener(v -> finishWithPicked());
        bar.addView(done);
        root.addView(bar);

        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText(spec.onlyShowVideos() ? "没有视频" : "没有图片");
        empty.setVisibility(View.GONE);
        root.addView(empty);
        list.setEmptyView(empty);
        setContentView(root);

        loadMedia();
        adapter = new RowAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        updateDone();
    }

    private boolean isStyle(int resId) {
        try {
            return "style".equals(getResources().getResourceTypeName(resId));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Reads the matching files from MediaStore; without storage permission the list stays empty. */
    private void loadMedia() {
        boolean video = spec.onlyShowVideos();
        // Only one MediaStore table is read, so a mix of image and video types lists the images
        // alone, unlike Matisse, which shows both together in one list.
        Uri table = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND "
                + MediaStore.MediaColumns.MIME_TYPE + " IN (");
        List<String> args = new ArrayList<>();
        for (MimeType t : spec.mimeTypes) {
            if (t.isVideo() == video) {
                where.append(args.isEmpty() ? "?" : ",?");
                args.add(t.getMimeTypeName());
            }
        }
        where.append(")");
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor c = getContentResolver().query(table, columns, where.toString(),
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                if (path != null && new File(path).isFile()) {
                    uris.add(ContentUris.withAppendedId(table, c.getLong(0)));
                    paths.add(path);
                    mimes.add(c.getString(2));
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle(int position) {
        Integer row = position;
        if (picked.contains(row)) {
            picked.remove(row);
        } else if (picked.size() >= spec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
        } else {
            picked.add(row);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + picked.size() + "/" + spec.maxSelectable + ")");
        done.setEnabled(!picked.isEmpty());
    }

    private void finishWithPicked() {
        ArrayList<String> resultPaths = new ArrayList<>();
        ArrayList<Uri> resultUris = new ArrayList<>();
        for (int row : picked) {
            resultPaths.add(paths.get(row));
            resultUris.add(uris.get(row));
        }
        finishWith(resultPaths, resultUris);
    }

    private void finishWith(ArrayList<String> resultPaths, ArrayList<Uri> resultUris) {
        Intent data = new Intent();
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, resultPaths);
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, resultUris);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Takes a photo with the camera app into a file shared through the app's FileProvider. */
    private void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                throw new IllegalStateException("no picture folder");
            }
            String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
            captureFile = new File(dir, name);
            captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
        } catch (RuntimeException e) {
            captureFile = null;
            Toast.makeText(this, "无法拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString("capture", captureFile.getPath());
            outState.putParcelable("captureUri", captureUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || captureFile == null) {
            return;
        }
        if (resultCode == RESULT_OK && captureFile.length() > 0) {
            if (spec.captureStrategy.isPublic) {
                MediaScannerConnection.scanFile(this, new String[]{captureFile.getPath()}, null, null);
            }
            ArrayList<String> resultPaths = new ArrayList<>();
            resultPaths.add(captureFile.getPath());
            ArrayList<Uri> resultUris = new ArrayList<>();
            resultUris.add(captureUri);
            finishWith(resultPaths, resultUris);
        } else {
            captureFile.delete();
            captureFile = null;
        }
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(MatisseActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int pad = thumbPx / 8;
                row.setPadding(pad, pad, pad, pad);
                ImageView thumb = new ImageView(MatisseActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(thumbPx, thumbPx));
                TextView name = new TextView(MatisseActivity.this);
                name.setPadding(pad, 0, pad, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView mark = new TextView(MatisseActivity.this);
                mark.setGravity(Gravity.CENTER);
                row.addView(mark, new LinearLayout.LayoutParams(thumbPx / 2, thumbPx / 2));
            }
            ImageView thumb = (ImageView) row.getChildAt(0);
            TextView name = (TextView) row.getChildAt(1);
            TextView mark = (TextView) row.getChildAt(2);
            name.setText(new File(paths.get(position)).getName());
            int order = picked.indexOf(position);
            mark.setText(order < 0 ? "" : spec.countable ? String.valueOf(order + 1) : "✓");
            mark.setBackgroundColor(order < 0 ? Color.TRANSPARENT : 0xFF1E8AE8);
            mark.setTextColor(Color.WHITE);
            // With no engine set the thumbnails stay blank, unlike Matisse, whose options default
            // to a Glide-based engine.
            if (spec.imageEngine != null) {
                int resize = Math.max(1, (int) (thumbPx * spec.thumbnailScale));
                ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);
                if ("image/gif".equals(mimes.get(position))) {
                    spec.imageEngine.loadGifThumbnail(MatisseActivity.this, resize, placeholder, thumb, uris.get(position));
                } else {
                    spec.imageEngine.loadThumbnail(MatisseActivity.this, resize, placeholder, thumb, uris.get(position));
                }
            }
            return row;
        }
    }
}
