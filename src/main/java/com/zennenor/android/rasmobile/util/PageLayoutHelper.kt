/*
 * Works out paged grid layouts for a list of items; a layout of size n shows n×n cells per page.
 * buildPageState picks the grid size, capped by resolveLayoutSize using the item count and the
 * current layout type. It fills a PageState with the page count, the page that holds a position
 * and that page's item indices, using -1 for empty cells. nextPage and previousPage copy a state
 * one page along. resolveLayoutSize reads layoutType from shared object state, so setLayoutType
 * must come before building.
 */
package com.zennenor.android.rasmobile.util

import kotlin.math.ceil

object PageLayoutHelper {

    enum class LayoutType {
        LAYOUT_TYPE_LIVE,
        LAYOUT_TYPE_PLAY
    }

    enum class LayoutSize(val size: Int) {
        LAYOUT_1X1(1),
        LAYOUT_2X2(2),
        LAYOUT_3X3(3),
        LAYOUT_4X4(4);

        companion object LayoutSizeCompanion {
            /**
             * Spans outside 1..4 fall back to 1X1; for example, 5 gives LAYOUT_1X1.
             */
            fun fromSpan(span: Int): LayoutSize {
                return when (span) {
                    2 -> LAYOUT_2X2
                    3 -> LAYOUT_3X3
                    4 -> LAYOUT_4X4
                    1 -> LAYOUT_1X1
                    else -> LAYOUT_1X1
                }
            }
        }
    }

    class PageState {
        var currentLayout: LayoutSize = LayoutSize.LAYOUT_1X1
        var maxLayout: LayoutSize = LayoutSize.LAYOUT_1X1
        var pageCount = 0
        var pageIndex = 0
        var itemCount = 0
        val items = ArrayList<Int>()

        val nextLayout: LayoutSize
            get() {
                // Steps one size up while that stays within maxLayout, otherwise wraps to 1X1. For
                // example, current 2 with max 4 gives 3X3, and current 3 with max 3 gives 1X1.
                if (maxLayout.size >= currentLayout.size + 1) {
                    return LayoutSize.fromSpan(currentLayout.size + 1)
                }

                return LayoutSize.LAYOUT_1X1
            }

        val nextLayoutIds: IntArray
            get() = getPageItemIds(nextLayout)

        /**
         * Yields an item only in 1X1 layout, where the page holds one item; otherwise it yields
         * -1.
         */
        val firstItem: Int
            get() = if (items.size > 0 && currentLayout == LayoutSize.LAYOUT_1X1) {
                items[0]
            } else {
                -1
            }

        val isFirstPage: Boolean
            get() = pageIndex == 0

        val isLastPage: Boolean
            get() = pageIndex == pageCount - 1

        /**
         * Rounds items[0] down to a multiple of the target layout's cell count and returns that
         * many consecutive ids. For example, items[0]=5 with 2X2 gives m=4 and ids 4..7. Throws if
         * items is empty.
         */
        fun getPageItemIds(layout: LayoutSize): IntArray {
            val count = layout.size * layout.size

            var m = items[0]
            if ((items[0] % count) != 0) {
                m = m - (items[0] % count)
            }

            val ids = IntArray(count)
            for (i in 0..count - 1) {
                ids[i] = m + i
            }
            return ids
        }

        /**
         * Out-of-range pages give an empty array. Otherwise ids run from page*count onward, for
         * example page 1 in 3X3 gives 9..17, and they are not limited to itemCount.
         */
        fun getItemIdsOfPage(page: Int): IntArray {
            if (page < 0 || page >= pageCount) {
                return IntArray(0)
            }

            val count = currentLayout.size * currentLayout.size

            val ids = IntArray(count)
            for (i in 0 .. count - 1) {
                ids[i] = (page * count) + i
            }

            return ids
        }
    }

    private val DEFAULT_LIVE_LAYOUT = LayoutSize.LAYOUT_4X4
    private val DEFAULT_PLAY_LAYOUT = LayoutSize.LAYOUT_2X2

    private var layoutType: LayoutType = LayoutType.LAYOUT_TYPE_LIVE

    val liveLayout: LayoutSize
        get() {
            return DEFAULT_LIVE_LAYOUT
        }

    val playLayout: LayoutSize
        get() {
            return DEFAULT_PLAY_LAYOUT
        }

    fun getCellCount(size: LayoutSize): Int {
        return size.size * size.size
    }

    /**
     * A position past the end resets to 0 and uses the resolved size. For example, pos 10 with 7
     * items and live type gives 3X3, 1 page, and items 0..6 then -1, -1. Another case: pos 5 with
     * 20 items and preferred 2X2 gives 5 pages, pageIndex 1 and items 4..7.
     */
    fun buildPageState(pos: Int, itemCount: Int, preferred: LayoutSize): PageState {
        val state = PageState()

        var position = pos
        var size: LayoutSize
        if (position >= itemCount) {
            size = resolveLayoutSize(itemCount)
            position = 0
        } else {
            size = preferred
        }

        val possible = resolveLayoutSize(itemCount)
        // Enum comparison uses declaration order, which here matches size order.
        if (size > possible) {
            size = possible
        }

        state.itemCount = itemCount
        state.maxLayout = resolveLayoutSize(itemCount)
        state.currentLayout = size
        // Dividing as doubles keeps ceil from seeing a truncated quotient; an itemCount of 0 gives
        // 0 pages.
        state.pageCount = ceil(itemCount / (size.size.toDouble() * size.size.toDouble())).toInt()
        state.pageIndex = position / (size.size * size.size)

        // Slots past the last item are filled with -1
        val start = state.pageIndex * (size.size * size.size)
        val end = ((state.pageIndex + 1) * (size.size * size.size)) - 1
        for (s in start .. end) {
            state.items.add(if (s < itemCount) {
                s
            } else {
                -1
            })
        }
        return state
    }

    fun resolveLayoutSize(count: Int): LayoutSize {
        // Negative counts fall to the else branch and get 4X4 before capping.
        var size = when (count) {
            in 0..1 -> LayoutSize.LAYOUT_1X1
            in 2..4 -> LayoutSize.LAYOUT_2X2
            in 5..9 -> LayoutSize.LAYOUT_3X3
            else -> LayoutSize.LAYOUT_4X4
        }

        if (layoutType == LayoutType.LAYOUT_TYPE_LIVE && size > DEFAULT_LIVE_LAYOUT) {
            size = DEFAULT_LIVE_LAYOUT
        }

        // Play caps at 2X2, so 6 items map to 3X3 and then drop to 2X2. The live cap is 4X4, the
        // largest size.
        if (layoutType == LayoutType.LAYOUT_TYPE_PLAY && size > DEFAULT_PLAY_LAYOUT) {
            size = DEFAULT_PLAY_LAYOUT
        }

        return size
    }

    fun nextPage(current: PageState): PageState {
        val state = PageState()
        state.currentLayout = current.currentLayout
        state.maxLayout = current.maxLayout
        state.itemCount = current.itemCount
        state.pageCount = current.pageCount
        // On the last page, the returned state keeps the default pageIndex 0 and has no items.
        if (current.pageIndex < current.pageCount - 1) {
            state.pageIndex = current.pageIndex + 1
            addPageItems(state)
        }

        return state
    }

    fun previousPage(current: PageState) : PageState {
        val state = PageState()
        state.currentLayout = current.currentLayout
        state.maxLayout = current.maxLayout
        state.itemCount = current.itemCount
        state.pageCount = current.pageCount
        // On the first page, the returned state likewise keeps pageIndex 0 with no items.
        if (current.pageIndex > 0) {
            state.pageIndex = current.pageIndex - 1
            addPageItems(state)
        }

        return state
    }

    private fun addPageItems(state: PageState) {
        val itemCount = state.currentLayout.size * state.currentLayout.size

        val start = state.pageIndex * itemCount
        val end = ((state.pageIndex + 1) * itemCount) - 1

        for (s in start .. end) {
            // Uses the same -1 fill for slots past itemCount as buildPageState.
            state.items.add(if (s < state.itemCount) s else -1)
        }
    }

    /**
     * Affects every later resolveLayoutSize call, including those inside buildPageState.
     */
    fun setLayoutType(type: LayoutType) {
        layoutType = type
    }
}
