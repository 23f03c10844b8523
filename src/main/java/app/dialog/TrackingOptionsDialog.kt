/*
 * Packs three tracking flags into a decimal state, with point as 100, line as 10 and hidden as 1.
 * That state selects three menu labels. The same state travels through ItemClickDispatcher to
 * onItemSelected, which maps it and the tapped row to an operation code for trackingOperation. The
 * code tables follow the labels: map follow is 1, map non-follow is 2, update is 3, tracking
 * finish is 4 and follow restart is 5. The label lists and code tables must be changed together.
 * The cancel button and dialog cancel both call pop and send 0, while a row tap calls push(121).
 * Every handler ends with dismiss.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.R

/**
 * 追従オプション選択ダイアログクラス
 *
 * 追従オプションを選択させる。
 */
class TrackingOptionsDialog(
    // コンテキスト
    pContext: Context,
    // 実行時パラメータ
    pParameters: ArrayList<*>?,
    // 追従状態フラグ(百の位)
    pTrackingPoint: Boolean,
    // 追従状態フラグ(十の位)
    pTrackingLine: Boolean,
    // 追従状態フラグ(一の位)
    pTrackingHidden: Boolean,
    // 追従操作指示オプション
    private val trackingOperation: TrackingOperationOption
) : BaseDialog(pContext, pParameters) {

    // 処理
    init {
        // 実行時状態
        val lState = (if (pTrackingPoint) 100 else 0) + (if (pTrackingLine) 10 else 0) + (if (pTrackingHidden) 1 else 0)

        // 追従オプションリスト
        val lParameters: ArrayList<String>

        // 追従オプションリスト作成
        lParameters = if (lState < 100) {
            // lState encodes the three flags as decimal digits. Point is 100, line is 10 and
            // hidden is 1, so for example line plus hidden gives 11. Below 100 the hidden digit is
            // ignored, and only the line digit chooses the first item.
            if (lState < 10) {
                // This branch covers states 0 and 1, where line is off.
                arrayListOf(
                    pContext.resources.getString(R.string.textMapFollow),
                    pContext.resources.getString(R.string.textUpdate),
                    pContext.resources.getString(R.string.textFollowRestart)
                )
            } else {
                // This branch covers states 10 and 11, where line is on.
                arrayListOf(
                    pContext.resources.getString(R.string.textMapNonFollow),
                    pContext.resources.getString(R.string.textUpdate),
                    pContext.resources.getString(R.string.textFollowRestart)
                )
            }
        } else {
            // From 100 upward the hidden digit matters: when it is set, the third row offers
            // finish instead of restart. The three flags can only produce 100, 101, 110 or 111
            // here, so else means 111.
            when (lState) {
                100 -> arrayListOf(
                    pContext.resources.getString(R.string.textMapFollow),
                    pContext.resources.getString(R.string.textUpdate),
                    pContext.resources.getString(R.string.textFollowRestart)
                )

                101 -> arrayListOf(
                    pContext.resources.getString(R.string.textMapFollow),
                    pContext.resources.getString(R.string.textUpdate),
                    pContext.resources.getString(R.string.textTrackingFinish)
                )

                110 -> arrayListOf(
                    pContext.resources.getString(R.string.textMapNonFollow),
                    pContext.resources.getString(R.string.textUpdate),
                    pContext.resources.getString(R.string.textFollowRestart)
                )

                else -> arrayListOf(
                    pContext.resources.getString(R.string.textMapNonFollow),
                    pContext.resources.getString(R.string.textUpdate),
                    pContext.resources.getString(R.string.textTrackingFinish)
                )
            }
        }

        // 項目選択時処理
        val lOnClickListener = ItemClickDispatcher(
            this, lState, pTrackingPoint, 1
        )

        // タイトル設定
        setTitle(getDialogContext().resources.getString(R.string.textTracking))

        // ボタン設定
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            getDialogContext().resources.getString(android.R.string.cancel),
            ButtonClickDispatcher(this, pTrackingPoint, 3)
        )

        // キャンセル設定
        setOnCancelListener(
            ButtonCancelDispatcher(this, pTrackingPoint, 3)
        )

        // ListView作成
        val lViewContext = getDialogContext()
        // As in the settings list, the three rows are cloned into the adapter, and show() in init
        // displays the dialog on construction.
        val lListView: ListView = DialogUtils.createListView(lViewContext, "pContext", lViewContext)

        // リスト設定判定
        if (lParameters.size > 0) {
            // ArrayAdapter作成
            val lArrayAdapter: ArrayAdapter<String> = ArrayAdapter(
                lViewContext, android.R.layout.simple_list_item_1,
                lParameters.clone() as ArrayList<String>
            )

            // アダプタ設定
            lListView.setAdapter(lArrayAdapter)

            // スクロールキャッシュ設定
            lListView.setScrollingCacheEnabled(false)

            // リスナー設定
            lListView.setOnItemClickListener(lOnClickListener)
        }

        // カスタムView設定
        setView(lListView)

        // ダイアログ生成
        show()
    }

    // ボタンタップ時処理
    fun onNeutralPressed(pTrackingPoint: Boolean) {
        // 処理リセット
        pop()

        // 実行時パラメータ複製
        val lParameters = getHistory()

        // 追従操作設定
        trackingOperation.onTrackingMenuSelected(0, lParameters)

        // ダイアログ非表示
        dismiss()
    }

    // キャンセル時処理
    fun onCancelPressed(pTrackingPoint: Boolean) {
        // 処理リセット
        pop()

        // 実行時パラメータ複製
        val lParameters = getHistory()

        // 追従操作設定
        trackingOperation.onTrackingMenuSelected(0, lParameters)

        // ダイアログ非表示
        dismiss()
    }

    // 項目選択時処理
    fun onItemSelected(
        pState: Int,
        pTrackingPoint: Boolean,
        pPosition: Int
    ) {
        // 処理更新
        push(121)

        // 追従操作
        val lTrackingOperation = if (pState < 100) {
            // Uses the same tests as init, so a position maps to the code of the label shown
            // there. For example, state 11 with position 2 means follow restart, which gives 5.
            if (pState < 10) {
                when (pPosition) {
                    0 -> 1
                    1 -> 3
                    2 -> 5
                    else -> null
                }
            } else {
                when (pPosition) {
                    0 -> 2
                    1 -> 3
                    2 -> 5
                    else -> null
                }
            }
        } else {
            when (pState) {
                100 -> {
                    when (pPosition) {
                        0 -> 1
                        1 -> 3
                        2 -> 5
                        else -> null
                    }
                }

                // Row 2 is the finish label for state 101, so it maps to 4.
                101 -> {
                    when (pPosition) {
                        0 -> 1
                        1 -> 3
                        2 -> 4
                        else -> null
                    }
                }

                110 -> {
                    when (pPosition) {
                        0 -> 2
                        1 -> 3
                        2 -> 5
                        else -> null
                    }
                }

                else -> {
                    // This branch is state 111, where the rows are non-follow, update and finish,
                    // giving codes 2, 3 and 4.
                    when (pPosition) {
                        0 -> 2
                        1 -> 3
                        2 -> 4
                        else -> null
                    }
                }
            }
        }

        // 追従指示
        if (lTrackingOperation != null) {
            // 実行時パラメータ複製
            val lParameters = getHistory()

            // 追従操作設定
            trackingOperation.onTrackingMenuSelected(lTrackingOperation, lParameters)
        }

        // ダイアログ非表示
        dismiss()
    }
}
