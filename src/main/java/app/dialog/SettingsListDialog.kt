/*
 * Shows the "other settings" list and, when a row is tapped, opens the matching dialog or
 * MainActivity method. Each option is then closed by dismiss. The list has four fixed rows and an
 * optional display-language row, followed by eight more rows. The number of non-default languages,
 * lCount, goes through SettingsItemClickListener back into onItemSelected as pCount. There, pCount
 * > 1 selects which target positions 4 to 11 open. Every option is cast to MainActivity, so each
 * must be that activity. onItemSelected calls push(109) and getHistory before opening the next
 * dialog. The neutral and cancel handlers reopen MainMenuDialog instead.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import android.widget.ListView

import com.telbedor.directiondistancemeter.MainActivity
import com.telbedor.directiondistancemeter.R

/**
 * 設定項目選択ダイアログクラス
 *
 * 設定項目を選択させる。
 */
class SettingsListDialog(
    // コンテキスト
    pContext: Context,
    // 実行時パラメータ
    pParameters: ArrayList<Int>?,
    // 地図方向選択オプション
    private val rotationSelect: RotationSelectOption,
    // 開始時座標選択オプション
    private val startupSelect: StartupCoordinatesOption,
    // 自動更新選択オプション
    private val autoUpdateSelect: AutoUpdateOption,
    // 距離単位選択オプション
    private val distanceUnitSelect: DistanceUnitOption,
    // 方向表記法選択オプション
    private val directionNotationSelect: DirectionNotationOption,
    // 管理モード設定オプション
    private val administratorSelect: AdministratorOption,
    // 言語選択オプション
    private val languageSelect: LanguageOption,
    // スマートフォン方向調整オプション
    private val testDirectionEdit: DirectionEditOption,
    // 経路データ変換指示オプション
    private val routeDataConversion: RouteDataConversionOption,
    // 出力データ種別選択オプション
    private val outputFileType: OutputFileTypeOption,
    // 設定リセット指示オプション
    private val preferenceReset: PreferenceResetOption,
    // 同意状態リセット指示オプション
    private val umpConsentReset: ConsentResetOption,
    // 同意モード設定オプション
    private val umpConsentMode: ConsentModeOption,
    // 設定中止指示オプション
    private val cancelSetting: CancelSettingOption
) : BaseDialog(pContext, pParameters) {
    // 処理
    init {
        // 標準言語以外の言語数
        var lCount = 0

        // コンテキスト
        val lContext = getDialogContext()

        // 言語数設定
        val lLength = lContext.resources.getStringArray(R.array.arrayLanguage).size

        // ループ
        for (i in 0 until lLength) {
            // 標準言語以外の場合
            if (lContext.resources.getStringArray(R.array.arrayLanguage)[i] != lContext.getString(R.string.defaultLanguage)) {
                // Counts entries of arrayLanguage that differ from defaultLanguage; the array is
                // fetched again on each pass. For example, an array of the default plus two others
                // gives lCount 2.
                lCount++
            }
        }

        // 設定項目リスト
        val lParameters = arrayListOf(
            getDialogContext().resources.getString(R.string.textDisplayOnMap),
            getDialogContext().resources.getString(R.string.textStartupLocation),
            getDialogContext().resources.getString(R.string.textAutoUpdate),
            getDialogContext().resources.getString(R.string.textDistanceUnit)
        )

        // 言語数調整
        if (lCount > 1) {
            // The row is added only when lCount > 1, and it lands at position 4, moving every
            // later row down by one. That gives 13 rows (positions 0–12), against 12 rows (0–11)
            // without it. So position 12 is reachable only when pCount > 1.
            DialogUtils.addString(
                getDialogContext(),
                R.string.textDisplayLanguage,
                lParameters
            )
        }

        // The rows after the conditional one, in the order onItemSelected reads positions 4 (or 5)
        // to 11 (or 12)
        lParameters.addAll(arrayListOf(
            dialogContext.resources.getString(R.string.key_track_alter_title),
            dialogContext.resources.getString(R.string.prompt_option_language),
            dialogContext.resources.getString(R.string.direction_dialog_title),
            dialogContext.resources.getString(R.string.textRouteDataConversion),
            dialogContext.resources.getString(R.string.prompt_option_data_file_type),
            dialogContext.resources.getString(R.string.dialog_reset),
            dialogContext.resources.getString(R.string.textConsentReset),
            dialogContext.resources.getString(R.string.textConsentMode)
        ))

        // 項目選択時処理
        val lOnClickListener = SettingsItemClickListener(this, lCount)

        // タイトル設定
        setTitle(getDialogContext().resources.getString(R.string.textOtherSetting))

        // ボタン設定
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            getDialogContext().resources.getString(android.R.string.cancel),
            DialogButtonListener(this, 13)
        )

        // キャンセル設定
        setOnCancelListener(CancelDispatcher(this, 17))

        // ListView作成
        val lViewContext = getDialogContext()
        // The view is set even when the list is empty, but the adapter and listener are attached
        // only when it has rows. Here it always has the four fixed rows. The adapter receives a
        // clone of the list. Because show() runs in init, constructing this dialog is enough to
        // display it, which is how onItemSelected opens the other dialogs.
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
    fun onNeutralPressed() {
        // メイン画面
        val lMainActivity = cancelSetting as MainActivity

        // ダイアログ表示
        MainMenuDialog(
            lMainActivity, lMainActivity, lMainActivity, lMainActivity, lMainActivity,
            lMainActivity, lMainActivity, lMainActivity, lMainActivity, lMainActivity,
            lMainActivity
        )

        // ダイアログ非表示
        dismiss()
    }

    // 項目選択時処理
    fun onItemSelected(pCount: Int, pPosition: Int) {
        // 処理更新
        push(109)

        // 設定項目判定
        when (pPosition) {
            // 地図方向設定
            0 -> {
                // 実行時パラメータ複製
                val lParameters = getHistory()

                // 地図表示方向設定
                (rotationSelect as MainActivity).selectRotationObject(lParameters)
            }

            // 開始時座標設定
            1 -> {
                // 実行時パラメータ複製
                val lParameters = getHistory()

                // ダイアログ表示
                DataSelectDialog(
                    startupSelect as MainActivity,
                    lParameters, null, -1, 0, startupSelect, startupSelect
                )
            }

            // 自動更新設定
            2 -> {
                // 実行時パラメータ複製
                val lParameters = getHistory()

                // ダイアログ表示
                AutoUpdateDialog(
                    autoUpdateSelect as MainActivity,
                    lParameters, autoUpdateSelect, autoUpdateSelect
                )
            }

            // 距離単位設定
            3 -> {
                // 実行時パラメータ複製
                val lParameters = getHistory()

                // ダイアログ表示
                DistanceUnitDialog(
                    distanceUnitSelect as MainActivity,
                    lParameters, distanceUnitSelect, distanceUnitSelect, distanceUnitSelect
                )
            }

            // 方向表記・管理設定
            4 -> {
                // 設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    NotationPositionDialog(
                        directionNotationSelect as MainActivity,
                        lParameters, directionNotationSelect, directionNotationSelect
                    )
                }
                // 管理者設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    BackgroundRecordingDialog(
                        administratorSelect as MainActivity,
                        lParameters, administratorSelect, administratorSelect
                    )
                }
            }

            // 言語・管理設定
            5 -> {
                // 設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    BackgroundRecordingDialog(
                        administratorSelect as MainActivity,
                        lParameters, administratorSelect, administratorSelect
                    )
                }
                // 言語設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    LanguageDialog(
                        languageSelect as MainActivity,
                        lParameters, languageSelect, languageSelect
                    )
                }
            }

            // スマートフォン方向調整・言語設定
            6 -> {
                // 設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    LanguageDialog(
                        languageSelect as MainActivity,
                        lParameters, languageSelect, languageSelect
                    )
                }
                // スマートフォン方向調整設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // スマートフォン方向調整
                    (testDirectionEdit as MainActivity).editTestDirection(lParameters)
                }
            }

            // 経路データ変換・スマートフォン方向調整設定
            7 -> {
                // 設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // スマートフォン方向調整設定
                    (testDirectionEdit as MainActivity).editTestDirection(lParameters)
                }
                // 経路データ変換設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    RouteEditDialog(
                        routeDataConversion as MainActivity,
                        lParameters, routeDataConversion
                    )
                }
            }

            // 出力データ種別・経路データ変換設定
            8 -> {
                // 設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    RouteEditDialog(
                        routeDataConversion as MainActivity,
                        lParameters, routeDataConversion
                    )
                }
                // 出力データ種別設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    DataFileTypeDialog(
                        outputFileType as MainActivity,
                        lParameters, outputFileType
                    )
                }
            }

            // リセット・出力データ種別設定
            9 -> {
                // 設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    DataFileTypeDialog(
                        outputFileType as MainActivity,
                        lParameters, outputFileType
                    )
                }
                // リセット設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    PreferenceResetDialog(
                        preferenceReset as MainActivity,
                        lParameters, preferenceReset
                    )
                }
            }

            // 同意状態リセット・リセット設定
            10 -> {
                //  設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    //  ダイアログ表示
                    PreferenceResetDialog(
                        preferenceReset as MainActivity,
                        lParameters, preferenceReset
                    )
                }
                // 同意状態リセット設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    ConsentResetDialog(
                        umpConsentReset as MainActivity,
                        lParameters, umpConsentReset
                    )
                }
            }

            // 同意モード設定・同意状態リセット設定
            11 -> {
                // 設定項目判定
                if (pCount > 1) {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    ConsentResetDialog(
                        umpConsentReset as MainActivity,
                        lParameters, umpConsentReset
                    )
                }
                // 同意モード設定
                else {
                    // 実行時パラメータ複製
                    val lParameters = getHistory()

                    // ダイアログ表示
                    ConsentModeDialog(
                        umpConsentMode as MainActivity,
                        lParameters, umpConsentMode
                    )
                }
            }

            // 同意モード設定
            12 -> {
                // 実行時パラメータ複製
                val lParameters = getHistory()

                // ダイアログ表示
                ConsentModeDialog(
                    umpConsentMode as MainActivity,
                    lParameters, umpConsentMode
                )
            }
        }

        // ダイアログ非表示
        dismiss()
    }

    // キャンセル時処理
    fun onCancelPressed() {
        // メイン画面
        val lMainActivity = cancelSetting as MainActivity

        // ダイアログ表示
        MainMenuDialog(
            lMainActivity, lMainActivity, lMainActivity, lMainActivity, lMainActivity,
            lMainActivity, lMainActivity, lMainActivity, lMainActivity, lMainActivity,
            lMainActivity
        )

        // ダイアログ非表示
        dismiss()
    }
}
