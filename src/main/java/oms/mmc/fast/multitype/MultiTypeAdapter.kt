package oms.mmc.fast.multitype

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.Types

/**
 * A list adapter that shows each item through the binder registered for its class.
 */
open class MultiTypeAdapter @JvmOverloads constructor(items: List<Any> = emptyList()) :
    com.drakeet.multitype.MultiTypeAdapter(items) {

    /** A set of registered types that a list can bring along. */
    interface TypePool : Types

    /** Shows data, first taking over typePool's registrations when one is given. */
    fun submitItems(data: List<Any>, typePool: TypePool?) {
        typePool?.let { types = it }
        items = data
        notifyDataSetChanged()
    }
}

/** The adapter the list pages register their binders on. */
open class FastMultiTypeAdapter : MultiTypeAdapter()

/** A holder that finds the item's views by id. */
open class MultiTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun <V : View> getView(id: Int): V = itemView.findViewById<V>(id)!!
}

/** A binder whose item view is inflated from getLayoutId(). */
abstract class MultiTypeViewBinder<T> : ItemViewBinder<T, MultiTypeViewHolder>() {
    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MultiTypeViewHolder {
        return MultiTypeViewHolder(inflater.inflate(getLayoutId(), parent, false))
    }
}

typealias FastItemViewBinder<T> = MultiTypeViewBinder<T>

typealias FastViewHolder = MultiTypeViewHolder

/**
 * Spacing for the list types "linear_vertical_type", "linear_horizontal_type" and
 * "grid_vertical_type": the edges before the first and after the last item, and spacing between items
 * (between rows and columns of a grid of spanCount columns).
 */
class MultiTypeItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val type: String,
    private val spacing: Int,
    private val spanCount: Int = 1
) : RecyclerView.ItemDecoration() {

    constructor(top: Int, bottom: Int, type: String, spanCount: Int, spacing: Int) :
        this(0, top, 0, bottom, type, spacing, spanCount)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position < 0) return
        when (type) {
            "linear_horizontal_type" -> {
                outRect.left = if (position == 0) left else spacing
                outRect.right = if (position == count - 1) right else 0
                outRect.top = top
                outRect.bottom = bottom
            }
            "grid_vertical_type" -> {
                val column = position % spanCount
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                outRect.top = if (position < spanCount) top else spacing
                outRect.bottom = if (position / spanCount == (count - 1) / spanCount) bottom else 0
            }
            else -> {
                outRect.top = if (position == 0) top else spacing
                outRect.bottom = if (position == count - 1) bottom else 0
                outRect.left = left
                outRect.right = right
            }
        }
    }
}
