/*
 * Fetches product data from the server and exposes it as LiveData: the product list, the
 * categories under a parent, and the support entry for a product name. Each request is tied to the
 * given LifecycleOwner through EasyHttp. Successful product and category replies are cached
 * locally before the LiveData is set: products as JSON in SPUtils, and categories with their
 * product infos through saveOrUpdate. Replies that are not successful show resp_msg as a toast,
 * except in the support query, which stays silent.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.CategoryBean
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.http.model.DeviceDetail
import com.obvomex.tribit.http.model.EquipCategory2
import com.obvomex.tribit.http.model.GetDeviceSupport

class ViewModelCheck : ViewModel() {

    private val deviceListResult=MutableLiveData<List<ProductInfo>>()


    //设备类别
    val category2=MutableLiveData<List<CategoryBean>>()

    //设备支持查询
    val deviceSupport=MutableLiveData<ProductFaqBean>()

    /**
     * Returns the backing LiveData that getDeviceList(LifecycleOwner) fills. Callers observe it
     * here and start the request through the other overload.
     */
    fun getDeviceList(): MutableLiveData<List<ProductInfo>> {
        return deviceListResult
    }

    /**查询云产品列表*/
    fun getDeviceList(lifecycle:LifecycleOwner){
     EasyHttp.get(lifecycle).api(DeviceDetail()).request(object :OnHttpListener<BaseData<List<ProductInfo>>>{
         override fun onHttpSuccess(result: BaseData<List<ProductInfo>>) {
               if (result.resp_code==0){
                   // Each product is stored under its productName followed by "info", so a later
                   // product with the same name overwrites the earlier entry.
                   result.datas?.let {list->
                       list.forEach {info->
                           SPUtils.getInstance().put("${info.productName}info",GsonUtils.toJson(info))
                       }
                       deviceListResult.value=list
                       // Only a success code with non-null data reaches this return and skips the
                       // toast below. A success code with null datas falls through to the toast.
                       return
                   }
               }
             // Reached on a nonzero resp_code or null datas. A null message shows nothing.
             result.resp_msg?.let { msg->
                 ToastUtils.show(msg)
             }
         }

         override fun onHttpFail(e: Throwable) {
             e.printStackTrace()
         }
     })
    }

    //获取类别
    fun getDeviceList2(lifecycle:LifecycleOwner,parent:String){
        EasyHttp.get(lifecycle).api(EquipCategory2(parent)).request(object :OnHttpListener<BaseData<List<CategoryBean>>>{
            override fun onHttpSuccess(result: BaseData<List<CategoryBean>>) {
                        if (result.resp_code==0){
                            result.datas?.let { datas->
                                if (datas.isNullOrEmpty())
                                    // An empty list returns with no toast and no LiveData update.
                                    // A null list instead falls through to the message toast.
                                    return
                                val parentId=parent
                                // Each category is tagged with the requested parent, and each of
                                // its product infos gets that category's cid as parentId. Rows are
                                // matched on productname, so a repeated fetch updates them instead
                                // of adding copies.
                                datas.forEach {bean->
                                        bean.category=parentId
                                    bean.productInfos.forEach { info->
                                        info.parentId=bean.cid
                                        info.saveOrUpdate("productname=?",info.productName)
                                    }
                                    bean.saveOrUpdate("productname=?",bean.productName)
                                }

                                // Set only after every category and product row has been saved.
                                category2.value=datas
                                return
                            }

                        }
                result.resp_msg?.let { message->
                    ToastUtils.show(message)
                }
            }

            override fun onHttpFail(e: Throwable) {
                e.printStackTrace()
            }
        })
    }
    //查询支持的设备列表
    fun querySupportDevice(name:String,lifecycleOwner: LifecycleOwner){
        // The try only covers building and sending the request. Reply errors arrive later in
        // onHttpFail.
        try {
            EasyHttp.get(lifecycleOwner).api(GetDeviceSupport(name)).request(object :OnHttpListener<BaseData<List<ProductFaqBean>>>{
                override fun onHttpSuccess(result: BaseData<List<ProductFaqBean>>) {
                        if (result.resp_code==0){
                            result.datas?.let { productFaqBean ->
                                if (productFaqBean==null)
                                    return
                                // Only the first entry is published. An empty list, a null list or
                                // a nonzero code leaves deviceSupport unchanged and shows no
                                // message.
                                if (productFaqBean.isNotEmpty())
                                    deviceSupport.value=productFaqBean[0]
                                else
                                    return
                            }
                        }
                }

                override fun onHttpFail(e: Throwable) {
                    e.printStackTrace()
                }

            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
