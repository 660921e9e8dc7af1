/*
 * Shows a list of bookmarks in a RecyclerView, one inflated row per entry, reading the list passed
 * to the constructor by reference. Each bind fills in the text, loads the thumbnail through Glide,
 * and wires the row tap and the delete popup to the BookmarkListener. When the last row is bound
 * and the static loadMoreRequested flag is false, checkLoadMore asks the listener for more, but
 * only once the list has reached getPageCount() plus 12 entries.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.civilstaphimachal.courses.R;
import com.galridex.applicationlevel.ApplicationLevel;
import com.galridex.reader.entities.BookmarkEntity;

import java.util.ArrayList;

public class BookmarkAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final BookmarkListener listener;

    private final ApplicationLevel applicationLevel;

    /**
     * Held by reference, so the owner adds items here and then notifies the adapter; nothing in
     * this class changes it.
     */
    private final ArrayList<BookmarkEntity> bookmarks;

    /**
     * Static, so every instance shares it; this class only sets it to true, so the owner must
     * clear it before another page can be requested.
     */
    public static boolean loadMoreRequested;

    private final RequestManager imageLoader;

    public BookmarkAdapter2(Context context, ArrayList<BookmarkEntity> bookmarks, BookmarkListener listener){
        this.context = context;
        this.listener = listener;
        this.bookmarks = bookmarks;
        applicationLevel = ApplicationLevel.getInstance();
        imageLoader = Glide.with(context);
    }

    private void checkLoadMore(){
        // request the next page only once the current one is full
        if(bookmarks.size() < listener.getPageCount()+ 12)
            return;
        loadMoreRequested =true;
        listener.setLoadingMore(true);
    }

    private boolean isLastPosition(int position){
        // An empty list gives -1, which no position matches.
        return bookmarks.size()-1==position;
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the row index, so they follow positions rather than bookmarks.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BookmarkViewHolder) holder).bind(bookmarks.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = inflater.inflate(R.layout.pdf_bookmark_item, parent, false);
        return new BookmarkViewHolder(itemView);
    }

    private class BookmarkViewHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;
        private final TextView noteView;
        private final TextView noteDateView;
        private final TextView pageNumberView;
        private final ImageView thumbnailView;
        private final ImageView dropDownIcon;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.course_item_title);
            noteView = itemView.findViewById(R.id.note);
            noteDateView = itemView.findViewById(R.id.note_date);
            pageNumberView = itemView.findViewById(R.id.page_number);
            thumbnailView = itemView.findViewById(R.id.course_item_thumnail);
            dropDownIcon = itemView.findViewById(R.id.drop_down_icon);
        }

        private boolean onDeleteMenuClick(BookmarkEntity bookmarkEntity,MenuItem menuItem){
            // The menu item is not inspected, so any item in the delete menu removes the bookmark;
            // returning false reports the click as not consumed.
            listener.onBookmarkDelete(bookmarkEntity);
            return false;
        }

        private void showPopupMenu(BookmarkEntity bookmarkEntity,View view) {
            // inflate menu
            PopupMenu popup = new PopupMenu(context, view);
            android.view.MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.delete_bookmark_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(menuItem -> onDeleteMenuClick(bookmarkEntity,menuItem));
            popup.show();
        }

        private void onItemClick(BookmarkEntity bookmarkEntity,View view){
            listener.onBookmarkClick(bookmarkEntity);
        }

        public void bind(BookmarkEntity bookmarkEntity,int position){
            // The flag stops repeated requests while the last row is rebound before the next page
            // arrives.
            if(isLastPosition(position) && !loadMoreRequested){
                checkLoadMore();
            }
            titleView.setText(bookmarkEntity.getItemTitle());
            noteView.setText(bookmarkEntity.getNotes());
            pageNumberView.setText(applicationLevel.getLocalizedFormat(R.string.bookmarked_page,"bookmarked_page",
                    bookmarkEntity.getPageNumber()));
            noteDateView.setText(bookmarkEntity.getCreatedDate());
            // Glide replaces any earlier request on this recycled ImageView and shows the course
            // cover drawable if the load fails.
            imageLoader.load(bookmarkEntity.getThumbnailUrl())
                    .error(R.drawable.bg_course_cover).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(thumbnailView);
            // Listeners are set again on each bind because holders are recycled, and the lambdas
            // must capture this row's bookmark.
            dropDownIcon.setOnClickListener(v -> showPopupMenu(bookmarkEntity,v));
            itemView.setOnClickListener(v -> onItemClick(bookmarkEntity,v));
        }
    }

    /**
     * Implemented by the owner: taps and deletes come back through it, and getPageCount together
     * with setLoadingMore drives the paging check.
     */
    public interface BookmarkListener{
        void onBookmarkClick(BookmarkEntity bookmarkEntity);

        void onBookmarkDelete(BookmarkEntity bookmarkEntity);

        int getPageCount();

        void setLoadingMore(boolean loadingMore);
    }
}
