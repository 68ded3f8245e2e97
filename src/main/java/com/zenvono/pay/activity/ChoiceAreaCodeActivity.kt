/*
 * Shows the entries of SDKConfig.areaList in a list and returns the tapped one to the caller. The
 * adapter and the click handler read that same list, so a row's position indexes straight into it.
 * On a tap, the chosen AreaCode goes into the result Intent under "get_area" with result code
 * 10010, and the screen closes.
 */
package com.zenvono.pay.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import app.billing.ui.SparseViewHolder
import app.pay.model.AreaCode
import app.pay.util.ResourceUtil
import com.zenvono.pay.SDKConfig
import com.zenvono.pay.adapter.CommonAdapter

class ChoiceAreaCodeActivity : BaseActivity() {

    override fun onCreateView(): View {
        return inflateViewByXML("activity_choice_area")
    }

    override fun bindListener() {
        super.bindListener()
        val listView = findViewByName("lv_area") as ListView
        listView.adapter = AreaAdapter(this, ResourceUtil.getLayoutResource(this, "item_area"), SDKConfig.areaList)
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val bean = SDKConfig.areaList.get(position)
                val intent = Intent()
                // AreaCode is Serializable, which lets it be stored as this extra.
                intent.putExtra("get_area", bean)
                setResult(10010, intent)
                this@ChoiceAreaCodeActivity.finish()
            }

        }

    }

    override fun getAnfanTitle(): String {
        return getString("choice_area_code")
    }

    class AreaAdapter constructor(context: Context, layoutId: Int, datas: List<AreaCode>) : CommonAdapter<AreaCode>(context, layoutId, datas) {
        override fun convert(holder: SparseViewHolder?, bean: AreaCode?) {
            // With a null holder the casts yield null, and the safe calls below skip setting text.
            val tv_location = holder?.findView(ResourceUtil.getIdResource(context, "tv_location")) as TextView?
            val tv_code = holder?.findView(ResourceUtil.getIdResource(context, "tv_code")) as TextView?

            tv_location?.setText(bean?.name)
            // Prefixes the code with a plus sign, so area "86" shows as "+86".
            tv_code?.setText("+${bean?.area}")
        }
    }

}
