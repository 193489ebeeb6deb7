/*
 * Queries MediaStore once, on create, into an ordered map from bucket name to pictures, then swaps
 * the content view between an album grid and a picture grid. The selection list is a field of the
 * activity, not of either grid, so it survives moving between albums. The picture grid checks its
 * boxes from that list, and the finish button returns it. showingPhotos records which grid is up
 * so that back knows whether to return to the albums or leave.
 */
package com.bramerel.choosephotos.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks pictures from the phone's albums: first the albums (MediaStore buckets, newest first, each
 * with its latest picture and its count), then an album's pictures, which taps mark and unmark.
 * Marks are kept across albums; "finish" returns them, in the order marked, as the Item list
 * "fileNames" with RESULT_OK. Back from the pictures returns to the albums.
 */
public class PhotoAlbumActivity extends Activity {

    /**
     * LinkedHashMap keeps buckets in first-seen order. Because the query sorts newest first, an
     * album's place follows its newest picture, and its list starts with that picture.
     */
    private final Map<String, List<Item>> albums = new LinkedHashMap<>();
    /**
     * Marks in the order they were made; the entries are the same Item objects held in albums.
     */
    private final ArrayList<Item> selected = new ArrayList<>();
    private boolean showingPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the main thread before the first view is set, so the whole library is read
        // before anything shows.
        loadAlbums();
        showAlbums();
    }

    private void loadAlbums() {
        // The column order fixes the indexes read below: 0 is the id, 1 the file path, 2 the
        // bucket name.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the map empty, and the album grid is then blank.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are skipped, since thumbnails and the result both need
                // a path.
                if (path == null) {
                    continue;
                }
                String bucket = cursor.getString(2);
                if (bucket == null) {
                    // Without a bucket name the parent folder's name is used; e.g.
                    // /sdcard/DCIM/a.jpg goes to DCIM. A path with no parent falls into the
                    // empty-named bucket.
                    bucket = new File(path).getParentFile() == null ? "" : new File(path).getParentFile().getName();
                }
                List<Item> album = albums.get(bucket);
                // A list is created only when an item is about to be added, so no album is ever
                // empty.
                if (album == null) {
                    album = new ArrayList<>();
                    albums.put(bucket, album);
                }
                album.add(new Item(cursor.getLong(0), path));
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            cursor.close();
        }
    }

    private void showAlbums() {
        showingPhotos = false;
        // Setting the layout again throws away the picture grid and its adapter; the marks stay
        // because they live in a field.
        setContentView(R.layout.list_album);
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A snapshot of the bucket names in map order, so that grid position n is the nth album.
        final List<String> names = new ArrayList<>(albums.keySet());
        GridView grid = (GridView) findViewById(R.id.album_gridview);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(PhotoAlbumActivity.this)
                            .inflate(R.layout.list_album_item, parent, false);
                }
                String name = names.get(position);
                List<Item> album = albums.get(name);
                ((TextView) convertView.findViewById(R.id.photoalbum_item_name))
                        .setText(name + "(" + album.size() + ")");
                // get(0) never fails because every album holds at least one item, and that item is
                // its newest picture.
                loadThumbnail(album.get(0), (ImageView) convertView.findViewById(R.id.photoalbum_item_image));
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPhotos(albums.get(names.get(position)));
            }
        });
    }

    /**
     * album is the list stored in albums, not a copy, and the grid reads it directly.
     */
    private void showPhotos(final List<Item> album) {
        showingPhotos = true;
        setContentView(R.layout.list_album_gridview);
        final TextView chooseNum = (TextView) findViewById(R.id.photo_album_chooseNum);
        // Shows at once the count of marks carried over from other albums.
        updateChooseNum(chooseNum);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the album grid without clearing any marks.
                showAlbums();
            }
        });
        findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The selection list itself goes into the intent as Parcelable Items; with nothing
                // marked, an empty list is returned with RESULT_OK.
                data.putParcelableArrayListExtra("fileNames", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        final GridView grid = (GridView) findViewById(R.id.photo_gridview);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return album.size();
            }

            @Override
            public Object getItem(int position) {
                return album.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The MediaStore id serves as the item id.
                return album.get(position).getPhotoID();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(PhotoAlbumActivity.this)
                            .inflate(R.layout.list_album_gridview_item, parent, false);
                }
                Item item = album.get(position);
                loadThumbnail(item, (ImageView) convertView.findViewById(R.id.photo_img_view));
                ((CheckBox) convertView.findViewById(R.id.photo_select)).setChecked(indexOfSelected(item) >= 0);
                return convertView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = album.get(position);
                // A tap toggles the mark: if found, it is removed at that index; otherwise it is
                // appended. The result's order is therefore the order in which marks were made.
                int index = indexOfSelected(item);
                if (index >= 0) {
                    selected.remove(index);
                } else {
                    selected.add(item);
                }
                // Rebinds the visible cells so their checkboxes follow the changed selection.
                adapter.notifyDataSetChanged();
                updateChooseNum(chooseNum);
            }
        });
    }

    private int indexOfSelected(Item item) {
        // A linear scan by photo id, so the cost grows with the number of marks.
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPhotoID() == item.getPhotoID()) {
                return i;
            }
        }
        return -1;
    }

    private void updateChooseNum(TextView chooseNum) {
        // The count label; e.g. three marks shows 已选择3张.
        chooseNum.setText("已选择" + selected.size() + "张");
    }

    private void loadThumbnail(Item item, ImageView view) {
        // Glide loads the file asynchronously into the view, which also serves recycled cells.
        Glide.with(this).load(new File(item.getPhotoPath())).into(view);
    }

    @Override
    public void onBackPressed() {
        // From an album's pictures, back goes to the albums; from the albums, it leaves the
        // activity.
        if (showingPhotos) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }
}
