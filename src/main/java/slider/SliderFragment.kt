/*
 * Fragment for one slider page. newInstance stores the whole page list and an index in the
 * arguments Bundle; onCreateView reads them back and decodes the image file of that page into the
 * layout's ImageView.
 */
package slider

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.example.documentscan.R
import model.Page
import java.util.ArrayList

/** One page of the slider: shows the image of the page at "position" in the list it is given. */
class SliderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_slider, container, false)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val pages = requireArguments().getSerializable(ARG_PAGES) as ArrayList<Page>
        // The index must lie within the list, or get throws IndexOutOfBoundsException.
        val page = pages[requireArguments().getInt(ARG_POSITION)]
        // decodeFile returns null for a null or unreadable path, which leaves the image empty.
        view.findViewById<ImageView>(R.id.sliderImage).setImageBitmap(BitmapFactory.decodeFile(page.path))
        return view
    }

    companion object {
        private const val ARG_PAGES = "pages"
        private const val ARG_POSITION = "position"

        fun newInstance(pages: ArrayList<Page>, position: Int): SliderFragment {
            val fragment = SliderFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_PAGES, pages)
                putInt(ARG_POSITION, position)
            }
            return fragment
        }
    }
}
