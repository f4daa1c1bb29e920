package com.zennenor.android.redx.type;

/**
 * The codes are not contiguous: 0 means success, 1 to 3 cover version, channel and failover, and
 * 10 to 21 cover license, account and access. 100 is the only APP_ code and sits apart from the
 * login codes.
 */
public class LoginFailReason {
	public static final int LOGIN_FAIL_NO_ERROR 					= 0;	// 오류 없음
	public static final int APP_FAIL_SEND_RETRY_OUT					= 100; 	// 전송실패초과
	public static final int LOGIN_FAIL_INVALID_VERSION 				= 1; 	// 버전 틀림
	public static final int LOGIN_FAIL_FULL_CHANNEL 				= 2; 	// 채널 관련 – 해당 채널 찼음(soft auth 유무)
	public static final int LOGIN_FAIL_FAILOVER_INACTIVE 			= 3; 	// Failover 모드인데 현재 Active 상태가 아닌 경우
	public static final int LOGIN_FAIL_LICENSE 						= 10; 	// 라이센스 실패
	public static final int LOGIN_FAIL_INVALID_ID 					= 11; 	// 권한 - 계정 없음
	public static final int LOGIN_FAIL_INVALID_PASSWORD 			= 12; 	// 권한 - 비밀번호 틀림
	public static final int LOGIN_FAIL_BLOCK_USER 					= 13; 	// 권한 - 비밀번호 실패초과
	public static final int LOGIN_FAIL_CONNECTION_BY_SAME_ID 		= 14;	// 권한 - 동일계정으로 접속중
	public static final int LOGIN_FAIL_DISABLE 						= 15; 	// 권한 - 계정 비활성
	public static final int LOGIN_FAIL_UNACCESSIBLE_IP 				= 16; 	// 사용불가 아이피
	public static final int LOGIN_FAIL_INVALID_TIME 				= 17; 	// 시간 틀림
	public static final int LOGIN_FAIL_DIRECTORY_UNABLE_CLIENT		= 18; 	// Client 사용불가
	public static final int LOGIN_FAIL_DIRECTORY_UNABLE_SERVER 		= 19; 	// Server 사용불가
	public static final int LOGIN_FAIL_DIRECTORY_UNABLE_USER 		= 20; 	// User 사용불가
	public static final int LOGIN_FAIL_DIRECTORY_DIFFERENT_DC 		= 21; 	// 이전 데이타센터와 다름
}
