package filters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Filter strip of the edit screen: shows one swatch of the colour chosen in the colour dialog
 * (nothing until a colour is chosen).
 */
class FilterAdapter(val listener: FilterListener) : RecyclerView.Adapter<FilterAdapter.SwatchHolder>() {

    private var color: Int? = null

    fun setColor(color: Int) {
        this.color = color
        // The whole list is refreshed because the item count may go from 0 to 1.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchHolder {
        // 48 dp in pixels. For example, density 2.0 gives 96 px.
        val size = (48 * parent.resources.displayMetrics.density).toInt()
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(size, size)
        return SwatchHolder(view)
    }

    override fun onBindViewHolder(holder: SwatchHolder, position: Int) {
        // Bind runs only while getItemCount is 1, and that requires a colour to be set.
        holder.itemView.setBackgroundColor(color!!)
    }

    override fun getItemCount(): Int = if (color == null) 0 else 1

    class SwatchHolder(view: View) : RecyclerView.ViewHolder(view)
}
