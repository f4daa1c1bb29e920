/*
 * Shows a scrolling device list driven by a view model shared with the host activity. onCreateView
 * inflates the layout and attaches a lazily built adapter. onViewCreated seeds that adapter with
 * the current devices, then follows the device list and filter text for as long as the view lives.
 */
package app.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PageRecyclerViewBinding
import com.zennenor.android.rasmobile.main.inex.DeviceRecyclerAdapter

class DeviceListFragment : Fragment() {

    private val viewModel: DeviceViewModel by activityViewModels()
    /**
     * Built on first use in onCreateView, after the fragment is attached, so requireContext does
     * not throw; the adapter then outlives each recreated view.
     */
    private val adapter by lazy { DeviceRecyclerAdapter(requireContext(), viewModel.serviceKey(), ArrayList()) }
    private var binding: PageRecyclerViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageRecyclerViewBinding.inflate(inflater, container, false)
        with(binding!!.pageRecyclerView) {
            adapter = this@DeviceListFragment.adapter
            layoutManager = LinearLayoutManager(this@DeviceListFragment.context)
            itemAnimator = DefaultItemAnimator()
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held while the fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(adapter) {
            val data = viewModel.devices().value ?: ArrayList()
            replaceDevices(data)
        }

        with(viewModel.devices()) {
            // Each emission replaces the whole list; tied to viewLifecycleOwner, so a recreated
            // view registers fresh observers instead of stacking them.
            observe(viewLifecycleOwner, Observer { adapter.replaceDevices(it) })
        }

        with(viewModel.filterText()) {
            observe(viewLifecycleOwner, Observer { adapter.filterDevices(it) })
        }
    }
}
