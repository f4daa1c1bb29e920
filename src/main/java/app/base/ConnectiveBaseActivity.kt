package app.base

import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.zennenor.android.rasmobile.password.PasswordActivity
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpType

/**
 * 장비에 연결하는 화면(라이브, 검색, iNEX 서비스)을 여는 화면의 기본 클래스.
 * 연결 화면이 끊김 사유를 결과로 돌려주면 그 사유를 알려주고, 잠금 해제 후 미뤄둔 동작을 실행한다.
 */
abstract class ConnectiveBaseActivity : BaseActivity() {

    val liveLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onConnectionResult(it) }

    val playLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onConnectionResult(it) }

    val inexLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onConnectionResult(it) }

    private fun onConnectionResult(result: ActivityResult) {
        val reason = RpType.DisconnectReason.forNumber(result.resultCode) ?: return
        if (reason == RpType.DisconnectReason.DISCONNECT_REASON_UNKNOWN ||
            reason == RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT
        ) return
        Toast.makeText(this, DisplayFormatter.disconnectReasonText(this, reason), Toast.LENGTH_SHORT).show()
    }

    /** 비밀번호 화면이 떠 있거나 곧 뜰 상태면 true. */
    fun isLocked(): Boolean = shouldRequirePassword() || PasswordActivity.isActive()

    /**
     * 잠금 해제 후 미뤄둔 동작을 실행한다.
     *
     * @return 실행한 동작이 있으면 true
     */
    open fun processPendingAction(): Boolean = false

    override fun onUnlocked() {
        processPendingAction()
    }
}
