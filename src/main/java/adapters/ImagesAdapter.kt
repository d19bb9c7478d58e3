/*
 * Binds each Page of the caller's list to a full-resolution decoded image and reports clicks, long
 * clicks and delete taps to the listener with the row's current position.
 */
package adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.documentscan.R
import model.Page
import java.util.ArrayList

/**
 * Grid of a document's pages. The list is the caller's own, so removing from it and notifying
 * removes the item shown.
 */
class ImagesAdapter(
    val context: Context,
    val images: ArrayList<Page>,
    val listener: OnItemActionListener
) : RecyclerView.Adapter<ImagesAdapter.ViewHolder>() {

    interface OnItemActionListener {
        fun onItemClick(pos: Int, path: String)
        fun onItemLongClick(pos: Int, path: String)
        fun onItemDelete(pos: Int, id: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.pageImage)
        val delete: View = view.findViewById(R.id.deletePageBtn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_page_image, parent, false))
    }

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val page = images[position]
        val path = page.path.toString()
        // No sampling here: every page is decoded at full size on each bind, and a failed decode
        // clears the image.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path))
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens rather than captured at bind, so it stays
            // correct after earlier rows are removed; it is NO_POSITION (-1) while this row is
            // being removed.
            listener.onItemClick(holder.bindingAdapterPosition, path)
        }
        holder.itemView.setOnLongClickListener {
            listener.onItemLongClick(holder.bindingAdapterPosition, path)
            true
        }
        holder.delete.setOnClickListener {
            // The page id is fixed at bind time, while the position is read live.
            listener.onItemDelete(holder.bindingAdapterPosition, page.id)
        }
    }
}
