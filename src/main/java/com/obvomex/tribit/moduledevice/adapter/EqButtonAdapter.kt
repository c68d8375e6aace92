/*
 * Binds a draggable list of equalizer presets and picks each preset's label from both its
 * customName and the deviceName field. Presets named by the disable string get a model-specific
 * label. Those named by the XBass string are relabelled for one model. Other presets may be
 * relabelled for two models, depending on the app_language preference. deviceName must be set
 * before the list binds, because convert reads it on each row.
 */
package com.obvomex.tribit.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean

class EqButtonAdapter(layoutResId: Int, datas: MutableList<EqualizerBean>) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId, datas),DraggableModule {

    /**
     * Exact model name compared by case-sensitive string equality; an empty or unknown value falls
     * through to each default label.
     */
    var deviceName = ""


    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        // Branch values are resource strings looked up on each bind, so a customName saved under
        // another locale matches neither of the first two branches.
        when (item.customName) {
            ResourceUtils.getString(R.string.disable) -> {
                // Seven listed model names share one fixed English label for the disable preset.
                if ("Tribit StormBox Flow" == deviceName ||
                    "Tribit XSound Plus 2" == deviceName || "Tribit XSound Go" == deviceName
                    || "Tribit ThunderBox Plus 2" == deviceName ||"Tribit StormBox 2" == deviceName
                    ||"Tribit StormBox Mini+" == deviceName || "Tribit StormBox Lava" == deviceName ){
                    holder.setText(R.id.tv_name, "XBass Off")
                }else if ("Tribit PocketGo" == deviceName || "Tribit StormBox Blast 2" == deviceName
                    ||"Tribit StormBox Max" == deviceName || "TRIBIT XSound Go" == deviceName){
                    // The app_language preference defaults to ""; any value other than "zh",
                    // including that default, gives the English label.
                    val appLanguage = SPUtils.getInstance().getString("app_language", "")
                    if (appLanguage != "zh"){
                        holder.setText(R.id.tv_name, "TRIBIT Signature")
                    }else{
                        holder.setText(R.id.tv_name, "默认")
                    }
                }else{
                    // Any other model, including an empty deviceName, uses the localized
                    // TribitSignature string.
                    holder.setText(R.id.tv_name, ResourceUtils.getString(R.string.TribitSignature))
                }
            }
            ResourceUtils.getString(R.string.XBass) ->{
                // Only Blast 2 relabels the XBass preset. Other models show the stored name.
                if ("Tribit StormBox Blast 2" == deviceName) {
                    // Only this one model name relabels the XBass preset; every other model keeps
                    // customName.
                    holder.setText(R.id.tv_name, "X-3D")
                } else {
                    holder.setText(R.id.tv_name, item.customName)
                }
            }
            else ->{
                // For presets not matched above, only two model names get special labels; every
                // other model shows customName unchanged.
                when (deviceName) {
                    "Tribit StormBox Lava" -> {
                        val appLanguage = SPUtils.getInstance().getString("app_language")
                        // For this model, three preset names are remapped: the protection preset
                        // gets a language-dependent label, and the two XBass presets get fixed
                        // labels.
                        if (item.customName == ResourceUtils.getString(R.string.w802_protection)) {
                            if (appLanguage == "zh"){
                                holder.setText(R.id.tv_name, "传统")
                            }else{
                                holder.setText(R.id.tv_name, "Tradition")
                            }

                        }else if (item.customName == ResourceUtils.getString(R.string.XBassOff)){
                            holder.setText(R.id.tv_name, "XBass Off (V1.5.5)")
                        }else if (item.customName == ResourceUtils.getString(R.string.XBassOn)){
                            holder.setText(R.id.tv_name, "XBass (V1.5.5)")
                        }else{
                            holder.setText(R.id.tv_name, item.customName)
                        }
                    }
                     "Tribit StormBox Blast 2" ->{
                         val appLanguage = SPUtils.getInstance().getString("app_language")
                         // For this model, the outdoor preset uses a Chinese literal only when
                         // app_language is "zh" and the resource string otherwise. The XBass
                         // presets get fixed labels.
                         if (item.customName == ResourceUtils.getString(R.string.w802_outdoor)) {
                             if (appLanguage == "zh"){
                                 holder.setText(R.id.tv_name, "户外")
                             }else{
                                 holder.setText(R.id.tv_name, ResourceUtils.getString(R.string.w802_outdoor))
                             }
                         }else if (item.customName == ResourceUtils.getString(R.string.XBassOff)){
                             holder.setText(R.id.tv_name, "XBass Off (V8.6/V7.4)")
                         }else if (item.customName == ResourceUtils.getString(R.string.XBassOn)){
                             holder.setText(R.id.tv_name, "XBass (V8.6/V7.4)")
                         }else{
                             holder.setText(R.id.tv_name, item.customName)
                         }
                     }
                     else ->{
                         // Models without a case above show the stored customName.
                         holder.setText(R.id.tv_name, item.customName)
                     }
                }
            }

        }
    }


}
