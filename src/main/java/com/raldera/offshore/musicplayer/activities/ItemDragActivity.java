/*
 * Holds a working copy of the open playlist, which each drag step reorders in place; nothing
 * outside this screen changes until Done. Dragging starts with a long press, which is
 * ItemTouchHelper's default, and swiping is switched off. Done writes the final order into
 * sortarray and the playlist screen's own list, deletes the playlist's stored rows and finishes.
 */
package com.raldera.offshore.musicplayer.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldera.offshore.musicplayer.R;
import com.raldera.offshore.musicplayer.dbhandler.MusicPLayerDBHelper;
import com.raldera.offshore.musicplayer.models.SongDetail;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the user drag the open playlist's songs into a new order. Done puts the order in sortarray
 * and removes the playlist's rows from Playlist_Songs, so that PlaylistSongActivity's
 * onActivityResult inserts them again in that order.
 */
public class ItemDragActivity extends AppCompatActivity {
    /**
     * Shared with the calling screen, which reads it after this activity finishes.
     */
    public static ArrayList<SongDetail> sortarray = new ArrayList<>();
    private ArrayList<SongDetail> songs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_drag);
        // Emptied at once, so that leaving without Done hands the caller nothing to insert.
        sortarray.clear();
        // A separate list, so dragging does not move the playlist screen's rows before Done.
        songs.addAll(PlaylistSongActivity.playlistsongdetail);
        RecyclerView recycler_drag = (RecyclerView) findViewById(R.id.recycler_drag);
        recycler_drag.setLayoutManager(new LinearLayoutManager(this));
        final DragAdapter adapter = new DragAdapter();
        recycler_drag.setAdapter(adapter);
        // Only vertical drags are allowed; a swipe mask of 0 disables swiping, so onSwiped is
        // never called.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Called once for each row the dragged item passes, so a move from position 0 to 3
                // is three adjacent swaps.
                Collections.swap(songs, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recycler_drag);

        findViewById(R.id.tv_drag_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortarray.addAll(songs);
                // The playlist screen's list shows the new order when it comes back.
                PlaylistSongActivity.playlistsongdetail.clear();
                PlaylistSongActivity.playlistsongdetail.addAll(songs);
                PlaylistSongActivity.songsAdapter.notifyDataSetChanged();
                // The rows to delete are found by the playlist name stored under name_playlist;
                // every playlist with that name loses its songs.
                String name = getSharedPreferences("playlistdetails", MODE_PRIVATE).getString("name_playlist", "");
                // Opened read-write at the path that ApplicationDMPlayer set at start, and closed
                // before the activity finishes.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(MusicPLayerDBHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                db.delete("Playlist_Songs", "Playlist_id IN (SELECT _id FROM Playlist WHERE P_NAME = ?)", new String[]{name});
                db.close();
                // The caller's onActivityResult runs after this, with sortarray already filled.
                finish();
            }
        });
    }

    private class DragAdapter extends RecyclerView.Adapter<DragAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            TextView title, artist;

            Holder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_drag_title);
                artist = (TextView) view.findViewById(R.id.tv_drag_artist);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_row, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.title.setText(songs.get(position).getTitle());
            holder.artist.setText(songs.get(position).getArtist());
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }
}
