package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.activity.adapter.CastBuildingAdapter
import com.bytedance.topgo.activity.adapter.CastRoomAdapter
import com.bytedance.topgo.bean.CastBuildingBean
import com.bytedance.topgo.bean.CastRoomBean
import com.byteplus.sealsuite.R

/**
 * The cast room picker: buildings on the left, the chosen building's rooms on the right, a search
 * field that filters both (SwitchingTextWatcher kind 0). A tapped room goes to the listener and closes
 * the picker.
 */
class CastSearchController(
    @JvmField val buildingList: ArrayList<CastBuildingBean>,
    private val selectedRoom: CastRoomBean?
) : DialogFragment() {
    /** The framework's, when it rebuilds a shown picker (screen turned, process restored); onCreate closes it. */
    constructor() : this(ArrayList(), null)

    @JvmField
    val tag = "CastSearchController"
    lateinit var binding: CastSearchBinding
    private var listener: ((CastRoomBean) -> Unit)? = null
    private val buildingAdapter = CastBuildingAdapter()
    private val roomAdapter = CastRoomAdapter()

    fun setListener(listener: (CastRoomBean) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the framework: the caller's building list and listener are gone, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_cast_search, container, false) as ConstraintLayout
        binding = CastSearchBinding(root, root.findViewById<EditText>(R.id.et_search), root.findViewById<ImageView>(R.id.iv_clear),
            root.findViewById(R.id.v_divider), root.findViewById<RecyclerView>(R.id.rv_building),
            root.findViewById<RecyclerView>(R.id.rv_room), root.findViewById<TextView>(R.id.tv_cancel))
        val buildings = root.findViewById<RecyclerView>(R.id.rv_building)
        val rooms = root.findViewById<RecyclerView>(R.id.rv_room)
        buildings.layoutManager = LinearLayoutManager(requireContext())
        rooms.layoutManager = LinearLayoutManager(requireContext())
        buildings.adapter = buildingAdapter
        rooms.adapter = roomAdapter
        buildingAdapter.setOnItemClickListener { position ->
            val index = position as Int
            if (index >= 0 && index < buildingAdapter.data.size) {
                buildingAdapter.updateSelectPosition(index)
                buildingAdapter.notifyDataSetChanged()
                roomAdapter.updateData(buildingAdapter.data[index].children)
            }
        }
        roomAdapter.setOnItemClickListener { room ->
            listener?.invoke(room as CastRoomBean)
            dismiss()
        }
        roomAdapter.updateSelectedRoom(selectedRoom)
        root.findViewById<EditText>(R.id.et_search).addTextChangedListener(SwitchingTextWatcher(this, 0))
        root.findViewById<ImageView>(R.id.iv_clear).setOnClickListener { root.findViewById<EditText>(R.id.et_search).setText("") }
        root.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        updateResults(buildingList)
        return root
    }

    /** Shows list as the buildings; the first one (or the one holding the selected room) is opened. */
    fun updateResults(list: ArrayList<CastBuildingBean>) {
        buildingAdapter.updateData(list)
        var index = list.indexOfFirst { b -> b.children.any { it.id != null && it.id == selectedRoom?.id } }
        if (index < 0) index = 0
        buildingAdapter.updateSelectPosition(index)
        buildingAdapter.notifyDataSetChanged()
        roomAdapter.updateData(if (list.isEmpty()) ArrayList() else list[index].children)
    }
}
