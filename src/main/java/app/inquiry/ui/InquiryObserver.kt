/*
 * Reacts to values passed to it as a function, with kind choosing how each value is read: 0 takes
 * a response code, 1 a loading flag, and the others error flags. A non-zero code builds and shows
 * a result dialog, then stores the section and email text with the current time in key-value store
 * dictionaries. The loading flag blocks or restores touches on the activity window, and a true
 * error flag writes a string resource into errorText or sectionErrorText.
 */
package app.inquiry.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import app.binding.DialogContactResultBinding
import app.permission3.RepositoryProvider
import java.util.Date
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment
import util.DateFormatter

/**
 * お問い合わせ画面のViewModelの特定LiveDataを監視して、バリデーションエラーの表示や
 * 送信結果ポップアップ等のUI副作用を担うクラス。
 */
class InquiryObserver(
    private val fragment: InquiryFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val result = value as Int?
                if(result == null || result != 0) {
                    result!!.let { code ->
                        fragment.viewModel.isLoading.postValue(false)

                        val binding = DialogContactResultBinding.inflate(LayoutInflater.from(fragment.context))
                        val vm = fragment.viewModel
                        binding.viewModel = vm

                        // Ties the dialog binding to the fragment's view lifecycle, so bound
                        // view-model values update only while that view exists.
                        binding.setLifecycleOwner(fragment.viewLifecycleOwner)
                        fragment.dialog = fragment.activity?.let { activity -> Dialog(activity) }

                        fragment.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        // The dialog is not cancelable, so back or an outside tap cannot close it;
                        // only the close button does.
                        fragment.dialog?.setCancelable(false)
                        fragment.dialog?.setContentView(binding.root)
                        fragment.dialog?.window?.setBackgroundDrawable((ColorDrawable(Color.TRANSPARENT)))

                        // Only 201 is treated as success, and then the close button finishes the
                        // activity through kind 0; any other code gets kind 1, which only
                        // dismisses the dialog.
                        if (code == 201) {
                            vm.isSuccess.setValue(true)
                            binding.closeButton.setOnClickListener(InquiryClickListener(fragment, 0))
                        } else {
                            vm.isSuccess.setValue(false)
                            binding.closeButton.setOnClickListener(InquiryClickListener(fragment, 1))
                        }

                        fragment.dialog?.show()

                        var sectionString = fragment.binding!!.sectionInput.text.toString()
                        var emailSting = fragment.binding!!.categoryInput.text.toString()
                        val repository = RepositoryProvider.provide(fragment).repository

                        // Each stored dictionary is read with an empty map as its default and
                        // copied into a mutable map, so the first inquiry starts from empty.
                        var nameMap = repository.kvStore.getDictionary(
                            RepositoryKvStore.DataKeys.InquiryNameMap,
                            LinkedHashMap<String, String>()
                        ).toMutableMap()
                        var emailMap = repository.kvStore.getDictionary(
                            RepositoryKvStore.DataKeys.InquiryEmailMap,
                            LinkedHashMap<String, String>()
                        ).toMutableMap()
                        var datetime = DateFormatter.format(Date()).toString()
                        // put replaces an existing key: if the name map holds section A with an
                        // older time, sending A again leaves one entry with the new time.
                        nameMap.put(sectionString,datetime)
                        emailMap.put(emailSting,datetime)
                        repository.kvStore.setDictionary(nameMap,RepositoryKvStore.DataKeys.InquiryNameMap)
                        repository.kvStore.setDictionary(emailMap,RepositoryKvStore.DataKeys.InquiryEmailMap)
                    }
                }
            }
            1 -> {
                val flag = value as Boolean?
                flag!!.let { it ->
                    if (it) {
                        // While the flag is true, the whole activity window ignores touches until
                        // a false value clears the flag.
                        fragment.activity?.window?.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        );
                    } else {
                        fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

            }
            2 -> {
                val flag = value as Boolean?
                flag!!.let {
                    // Only a true value writes text; a false value leaves errorText as it was.
                    if (it){
                        fragment.binding!!.errorText.text = fragment.getString(2132017551)
                    }
                }
            }
            3 -> {
                val flag = value as Boolean?
                flag!!.let {
                    if (it){
                        fragment.binding!!.errorText.text = fragment.getString(2132017552)
                    }
                }
            }
            4 -> {
                val flag = value as Boolean?
                flag!!.let {
                    if (it){
                        fragment.binding!!.sectionErrorText.text = fragment.getString(2132017557)
                    }
                }
            }
            else -> {
                val flag = value as Boolean?
                flag!!.let {
                    // This text is written only when emailEmptyError holds false, so an empty
                    // field does not get this message.
                    if (it && !fragment.viewModel.emailEmptyError.value!!) {
                        fragment.binding!!.sectionErrorText.text = fragment.getString(2132017554)
                    }
                }

            }
        }

    }
}
