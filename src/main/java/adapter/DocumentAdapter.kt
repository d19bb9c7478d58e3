/*
 * Builds the row list once from the documents and the page map, then on each bind fills a recycled
 * row with text, a downsampled cover and fresh listeners for tap, menu button and long press.
 */
package adapter

import adapters.ItemActionCallbacks
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.documentscan.R
import model.Document
import model.Page
import ui.listeners.MultiActionClickListener
import ui.listeners.SaveClickListener

/**
 * The home list: one row per document with its cover, title, date and page count. A tap and the
 * menu button go to [callbacks]; a long press to [onLongPress] (document id, page count, title).
 */
class DocumentAdapter(
    documents: List<Document>,
    pagesByDocId: Map<Int, List<Page>>,
    val callbacks: ItemActionCallbacks.ItemActionListener,
    private val onLongPress: (View, Int, Int, String) -> Unit
) : RecyclerView.Adapter<DocumentAdapter.ViewHolder>() {

    /** A row: [number] is the document's page count, [name] its title. */
    class Item(val id: Int, val number: String?, val name: String?, val date: String?, val path: String?)

    /**
     * Computed once at construction, so later changes to the passed list or map never show here; a
     * document with 3 pages in the map gets number "3", and one absent from the map gets "0".
     */
    val items: List<Item> = documents.map {
        Item(it.id, (pagesByDocId[it.id]?.size ?: 0).toString(), it.title, it.createdAt, it.path)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.docThumb)
        val title: TextView = view.findViewById(R.id.docTitle)
        val date: TextView = view.findViewById(R.id.docDate)
        val pages: TextView = view.findViewById(R.id.docPages)
        val menuBtn: View = view.findViewById(R.id.docMenuBtn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_document, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.name
        holder.date.text = item.date
        holder.pages.text = holder.itemView.context.getString(R.string.home_pages_count, item.number)
        // A sample size of 4 decodes a quarter of the width and height, so a 2000x3000 scan is
        // held as 500x750.
        val options = BitmapFactory.Options().apply { inSampleSize = 4 }
        // A null path or a file that fails to decode sets a null bitmap, which clears any cover
        // left from the row's previous use.
        holder.thumb.setImageBitmap(item.path?.let { BitmapFactory.decodeFile(it, options) })
        holder.itemView.setOnClickListener(MultiActionClickListener(2, holder, this))
        holder.menuBtn.setOnClickListener(SaveClickListener(1, this, holder))
        holder.itemView.setOnLongClickListener {
            // number always comes from an Int, so the non-null assertion and toInt hold; a null
            // title reaches the callback as the text "null".
            onLongPress(it, item.id, item.number!!.toInt(), item.name.toString())
            true
        }
    }

    override fun getItemCount(): Int = items.size
}
