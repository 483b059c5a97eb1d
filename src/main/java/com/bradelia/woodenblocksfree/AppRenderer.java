/*
 * Connects a GLSurfaceView render loop to a native game engine through JNI. The surface callbacks
 * initialise, resize and draw through the native methods, and input, lifecycle commands and focus
 * changes are forwarded or recorded. In the other direction, the public fromJNI methods provide
 * platform services: a pool of Paint font slots, single-glyph rasterising into a shared int pixel
 * buffer, decoding drawables into GL textures, localized strings by index, sound effects, and
 * dialog or store requests posted as Handler messages. The pixel buffer iPixels is created in
 * onSurfaceCreated and passed to most native calls, so glyph output and engine calls share one
 * array. Background music is controlled by a static bitmask of pause reasons.
 */
package com.bradelia.woodenblocksfree;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The Renderer callbacks run on the GL thread that GLSurfaceView creates. iGl, iPixels,
 * iThreadCanvas and iCanvasBitmap stay null until onSurfaceCreated has run, so any method that
 * uses them depends on that call coming first.
 */
class AppRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Bitmap identifiers accepted by fromJNILoadBitmap. Only ids 2, 3 and 4 have decode cases
	 * there; any id without a case makes that method return without creating a texture.
	 */
	private static final int EMbmTexture1 = 2;
	private static final int EMbmTexture2 = 3;
	private static final int EMbmTexture3 = 4;
	private static final int EMbmTexture4 = 5;
	private static final int EMbmTexture5 = 6;
	private static final int ELastMbmTexture = 7;

	/**
	 * Font bitmap identifiers. EMbmFont1 and the two ids after it (100 to 102) select three
	 * separate drawables in fromJNILoadBitmap. EMbmFont2 is 100 + 4 = 104, which leaves 103
	 * without a case.
	 */
	private static final int EMbmFont1 = 100;
	private static final int EMbmFont2 = EMbmFont1 + 4;
	
	/**
	 * Size of the glyph bitmap made in onSurfaceCreated. iPixels holds 128 * 128 = 16384 ints, and
	 * fromJNIDrawCharacter copies rows 128 ints apart, so no glyph taller or wider than 128 pixels
	 * fits.
	 */
	private static final int KMaxCharacterHeight = 128;
	private static final int KMaxCharacterWidth = 128;
	/**
	 * Number of Paint slots in the font pool; fromJNILoadFont returns -1 once all 24 are taken.
	 */
	private static final int KMaxFontListEntries = 24;
	/**
	 * String indices for fromJNILoadString, where each value selects one string resource in its
	 * switch. Changing a value changes which text that index returns.
	 */
	private static final int R_STR_OPTIONS = 0;
	private static final int R_STR_OK = 1;
	private static final int R_STR_CANCEL = 2;
	private static final int R_STR_RETRY = 3;
	private static final int R_STR_SONGS = 4;
	
	private static final int R_STR_EXIT = 5;
	private static final int R_STR_RESET = 6;
	private static final int R_STR_BACK = 7;
	private static final int R_STR_CHANGE = 8;
	private static final int R_STR_DONE = 9;
	private static final int R_STR_PLAY = 10;
	private static final int R_STR_NEW_GAME = 11;
	private static final int R_STR_DELETE_GAME = 12;
	private static final int R_STR_GAME_DETAILS = 13;
	private static final int R_STR_REGISTER = 14;
	private static final int R_STR_HELP = 15;
	private static final int R_STR_VERSION = 16;
	private static final int R_STR_ABOUT = 17;
	private static final int R_STR_NEXT_GAME = 18;
	private static final int R_STR_REPLAY_GAME = 19;
	private static final int R_STR_SWITCH_BOARDS = 20;
	private static final int R_STR_SWITCH_PIECES = 21;
	private static final int R_STR_SWITCH_BACKGROUND = 22;
	private static final int R_STR_SWITCH_VIEW = 23;
	private static final int R_STR_HIGH_SCORES = 24;
	private static final int R_STR_STATISTICS = 25;
	private static final int R_STR_PREFERENCES = 26;
	private static final int R_STR_OFF = 27;
	private static final int R_STR_ON = 28;
	private static final int R_STR_NO = 29;
	private static final int R_STR_YES = 30;
	private static final int R_STR_MOVE = 31;
	private static final int R_STR_HINT = 32;
	private static final int R_STR_PLAY_HINT = 33;
	private static final int R_STR_HINT_PLAY_HINT = 34;
	private static final int R_STR_UNDO = 35;
	private static final int R_STR_REDO = 36;
	private static final int R_STR_UNDO_ALL = 37;
	private static final int R_STR_REDO_ALL = 38;
	private static final int R_STR_CANCEL_UNDO = 39;
	private static final int R_STR_VIEW = 40;
	private static final int R_STR_SHOW_LEGAL_MOVES = 41;
	private static final int R_STR_PLAYER_NAME = 42;
	private static final int R_STR_TOOLTIP_SWITCH_VIEW = 43;
	private static final int R_STR_TOOLTIP_SWITCH_BOARDS = 44;
	private static final int R_STR_TOOLTIP_SWITCH_PIECES = 45;
	private static final int R_STR_TOOLTIP_SWITCH_BACKGROUND = 46;
	private static final int R_STR_SOUNDS = 47;
	private static final int R_STR_SOUNDS_OFF = 48;
	private static final int R_STR_SOUNDS_LOW = 49;
	private static final int R_STR_SOUNDS_MEDIUM = 50;
	private static final int R_STR_SOUNDS_HIGH = 51;
	private static final int R_STR_PIECE_INFO = 52;
	private static final int R_STR_GAME_INFO = 53;
	private static final int R_STR_ADVERT_TEXT = 54;
	private static final int R_STR_LANGUAGE_CODE = 55;
	private static final int R_STR_PLAYER = 56;
	private static final int R_STR_PERSON_NO_NAME = 57;
	private static final int R_STR_PERSON_NAME_DIALOG_PROMPT = 58;
	/**
	 * The six name entries are defined by offset from 59, so they take 59 to 64 with no gap before
	 * the score block.
	 */
	private static final int R_STR_HIGHSCORE_NAME_0 = 59;
	private static final int R_STR_HIGHSCORE_NAME_1 = R_STR_HIGHSCORE_NAME_0 + 1;
	private static final int R_STR_HIGHSCORE_NAME_2 = R_STR_HIGHSCORE_NAME_0 + 2;
	private static final int R_STR_HIGHSCORE_NAME_3 = R_STR_HIGHSCORE_NAME_0 + 3;
	private static final int R_STR_HIGHSCORE_NAME_4 = R_STR_HIGHSCORE_NAME_0 + 4;
	private static final int R_STR_HIGHSCORE_NAME_5 = R_STR_HIGHSCORE_NAME_0 + 5;
	/**
	 * The score entries take 65 to 70, ending just before R_STR_GAME_OVER at 71.
	 */
	private static final int R_STR_HIGHSCORE_SCORE_0 = 65;
	private static final int R_STR_HIGHSCORE_SCORE_1 = R_STR_HIGHSCORE_SCORE_0 + 1;
	private static final int R_STR_HIGHSCORE_SCORE_2 = R_STR_HIGHSCORE_SCORE_0 + 2;
	private static final int R_STR_HIGHSCORE_SCORE_3 = R_STR_HIGHSCORE_SCORE_0 + 3;
	private static final int R_STR_HIGHSCORE_SCORE_4 = R_STR_HIGHSCORE_SCORE_0 + 4;
	private static final int R_STR_HIGHSCORE_SCORE_5 = R_STR_HIGHSCORE_SCORE_0 + 5;
	private static final int R_STR_GAME_OVER = 71;
	private static final int R_STR_GAME_OVER_GENERAL = 72;
	private static final int R_STR_GAME_OVER_HIGHSCORE = 73;
	private static final int R_STR_GAME_OVER_NEW_PB = 74;
	private static final int R_STR_GAME_OVER_AVG_UP = 75;
	private static final int R_STR_GAME_OVER_AVG_DOWN = 76;
	private static final int R_STR_GAME_OVER_AVG_SAME = 77;
	private static final int R_STR_GAME_OVER_LOSE = 78;
	private static final int R_STR_RESET_HIGHSCORES_DIALOG_TITLE = 79;
	private static final int R_STR_RESET_HIGHSCORES_DIALOG_INFO = 80;
	private static final int R_STR_RESET_STATISTICS_DIALOG_TITLE = 81;
	private static final int R_STR_RESET_STATISTICS_DIALOG_INFO = 82;
	private static final int R_STR_RESIGN_GAME_TITLE = 83;
	private static final int R_STR_RESIGN_GAME_MESSAGE = 84;
	private static final int R_STR_INVALID_MOVE = 85;
	private static final int R_STR_NO_FURTHER_MOVES = 86;
	private static final int R_STR_NO_PIECE_ONSQ = 87;
	private static final int R_STR_NO_LEGALMOVES = 88;
	private static final int R_STR_CROSS_PROMO_HEADER = 89;
	private static final int R_STR_CROSS_PROMO_FOOTER = 90;
	private static final int R_STR_BUY_NOW = 91;
	private static final int R_STR_RESTORE = 92;
	private static final int R_STR_REMOVE_ADVERTS = 93;
	private static final int R_STR_PRODUCT_PRICE = 94;
	/**
	 * Indices 95, 96 and 97 have no case in fromJNILoadString, so a request for any of them
	 * returns the app title from its default branch.
	 */
	private static final int R_STR_INVITE_TO_DOWNLOAD = 95;
	private static final int R_STR_INVITE_TO_DOWNLOAD_DIALOG_TITLE = 96;
	private static final int R_STR_INVITE_TO_DOWNLOAD_DIALOG_INFO = 97;
	private static final int R_STR_LEADERBOARD = 98;
	private static final int R_STR_LB_SCORE = 99;
	private static final int R_STR_SUBMIT = 100;
	private static final int R_STR_WORLD = 101;
	private static final int R_STR_COUNTRY = 102;
	private static final int R_STR_24HRS = 103;
	private static final int R_STR_FRIENDS = 104;
	private static final int R_STR_NO_SCORES_AVAILABLE = 105;
	private static final int R_STR_CROSS_PROMO_APP_1 = 106;
	private static final int R_STR_CROSS_PROMO_APP_2 = 107;
	private static final int R_STR_CROSS_PROMO_APP_3 = 108;
	private static final int R_STR_CROSS_PROMO_APP_4 = 109;
	private static final int R_STR_CROSS_PROMO_APP_5 = 110;
	private static final int R_STR_CROSS_PROMO_APP_6 = 111;
	private static final int R_STR_CROSS_PROMO_APP_7 = 112;
	private static final int R_STR_CROSS_PROMO_APP_8 = 113;
	private static final int R_STR_CROSS_PROMO_APP_9 = 114;
	private static final int R_STR_CROSS_PROMO_APP_10 = 115;
	private static final int R_STR_CROSS_PROMO_APP_11 = 116;
	private static final int R_STR_CROSS_PROMO_APP_12 = 117;
	private static final int R_STR_CROSS_PROMO_APP_13 = 118;
	private static final int R_STR_CROSS_PROMO_APP_14 = 119;
	private static final int R_STR_CROSS_PROMO_APP_15 = 120;
	private static final int R_STR_APP_TITLE = 121;
	private static final int R_STR_APP_VERSION_INFO = 122;
	private static final int R_STR_RATE_APP = 123;
	private static final int R_STR_SCORE = 124;
	private static final int R_STR_BEST = 125;
	/**
	 * GAME_COMPLETE_INFO_1 to _5 take 126 to 130, so R_STR_DETAILS at 131 follows directly.
	 */
	private static final int R_STR_GAME_COMPLETE_INFO_1 = 126;
	private static final int R_STR_GAME_COMPLETE_INFO_2 = R_STR_GAME_COMPLETE_INFO_1 + 1;
	private static final int R_STR_GAME_COMPLETE_INFO_3 = R_STR_GAME_COMPLETE_INFO_1 + 2;
	private static final int R_STR_GAME_COMPLETE_INFO_4 = R_STR_GAME_COMPLETE_INFO_1 + 3;
	private static final int R_STR_GAME_COMPLETE_INFO_5 = R_STR_GAME_COMPLETE_INFO_1 + 4;

	private static final int R_STR_DETAILS = 131;
	/**
	 * By offset, PRIVACY_1 is 132, PRIVACY_2 is 133, PRIVACY is 134 and CONSENT is 135, leading
	 * straight into 136.
	 */
	private static final int R_STR_PRIVACY_1 = 132;
	private static final int R_STR_PRIVACY_2 = R_STR_PRIVACY_1 + 1;
	private static final int R_STR_PRIVACY = R_STR_PRIVACY_1 + 2;
	private static final int R_STR_CONSENT = R_STR_PRIVACY_1 + 3;
	private static final int R_STR_TICKETS_REQUIRED_TITLE = 136;
	private static final int R_STR_TICKETS_REQUIRED_INFO = 137;
	private static final int R_STR_NO_ADVERT_AVAILABLE = 138;
	private static final int R_STR_BUY_TICKETZ_TITLE = 139;
	/**
	 * BUY_TICKETS_INFO is 140, so the 250, 500 and 1000 entries and INSUFFICIENT_TICKETZ take 141
	 * to 144, just below R_STR_CLUBS_TITLE at 145.
	 */
	private static final int R_STR_BUY_TICKETS_INFO = 140;
	private static final int R_STR_BUY_250_TICKETZ = R_STR_BUY_TICKETS_INFO + 1;
	private static final int R_STR_BUY_500_TICKETZ = R_STR_BUY_TICKETS_INFO + 2;
	private static final int R_STR_BUY_1000_TICKETZ = R_STR_BUY_TICKETS_INFO + 3;
	private static final int R_STR_INSUFFICIENT_TICKETZ = R_STR_BUY_TICKETS_INFO + 4;
	private static final int R_STR_CLUBS_TITLE = 145;
	private static final int R_STR_TOURNAMENTS_TITLE = 146;
	private static final int R_STR_TTYPE_PLAYERS = 147;
	private static final int R_STR_TTYPE_TIME = 148;
	private static final int R_STR_TTYPE_TIME_REMAINING = 149;
	private static final int R_STR_TTYPE_STARTS_IN = 150;
	private static final int R_STR_TOURNAMENT_RESULTS_TITLE = 151;
	private static final int R_STR_NEW_CLUB = 152;
	private static final int R_STR_DELETE_CLUB = 153;
	private static final int R_STR_EDIT_CLUB = 154;
	private static final int R_STR_JOIN_CLUB = 155;
	private static final int R_STR_CLUBNAME_DIALOG_TITLE = 156;
	private static final int R_STR_DELETE_CLUB_DIALOG_TITLE = 157;
	private static final int R_STR_DELETE_CLUB_DIALOG_INFO = 158;
	private static final int R_STR_ATTENTION = 159;
	private static final int R_STR_UNABLE_TO_COMMUNICATE_INFO = 160;
	private static final int R_STR_BUSY_COMMUNICATING = 161;
	private static final int R_STR_ABANDON_TOURNAMENT_1 = 162;
	private static final int R_STR_ABANDON_TOURNAMENT_2 = 163;
	private static final int R_STR_IGNORE = 164;
	private static final int R_STR_REJECT = 165;
	private static final int R_STR_ACCEPT = 166;
	private static final int R_STR_AVAILABLE_CLUBS = 167;
	private static final int R_STR_APPLY_TO_JOIN_CLUB = 168;
	private static final int R_STR_JOIN_CLUB_REQUEST = 169;
	private static final int R_STR_APPLICATION_TO_JOIN_REJECTED = 170;
	private static final int R_STR_APPLICATION_TO_JOIN_ACCEPTED = 171;
	private static final int R_STR_TOO_MANY_CLUBS = 172;
	private static final int R_STR_CLUB_HELP_1 = 173;
	private static final int R_STR_CLUB_HELP_2 = 174;
	private static final int R_STR_JOIN_CLUB_HELP_1 = 175;
	private static final int R_STR_AVAILABLE_CLUB_HELP_1 = 176;
	private static final int R_STR_AVAILABLE_CLUB_HELP_2 = 177;
	private static final int R_STR_TAP_TO_COLLECT = 178;
	private static final int R_STR_YOUR_BONUS = 179;
	private static final int R_STR_BOGOF_TITLE = 180;
	private static final int R_STR_BOGOF_INFO = 181;
	private static final int R_STR_GCLUB_TOURNAMENT_1 = 182;
	private static final int R_STR_GCLUB_TOURNAMENT_2 = 183;
	private static final int R_STR_GCLUB_TOURNAMENT_3 = 184;
	private static final int R_STR_GCLUB_TOURNAMENT_4 = 185;
	private static final int R_STR_GCLUB_TOURNAMENT_5 = 186;
	private static final int R_STR_GCLUB_TOURNAMENT_6 = 187;
	private static final int R_STR_GCLUB_TOURNAMENT_7 = 188;
	private static final int R_STR_GCLUB_TOURNAMENT_8 = 189;
	private static final int R_STR_GCLUB_TOURNAMENT_9 = 190;
	private static final int R_STR_GCLUB_TOURNAMENT_10 = 191;
	private static final int R_STR_GCLUB_TOURNAMENT_11 = 192;
	private static final int R_STR_GCLUB_TOURNAMENT_12 = 193;
	private static final int R_STR_GCLUB_TOURNAMENT_13 = 194;
	private static final int R_STR_GCLUB_TOURNAMENT_14 = 195;
	private static final int R_STR_GCLUB_TOURNAMENT_15 = 196;
	private static final int R_STR_GCLUB_TOURNAMENT_16 = 197;
	private static final int R_STR_GCLUB_TOURNAMENT_17 = 198;
	private static final int R_STR_GCLUB_TOURNAMENT_18 = 199;
	private static final int R_STR_GCLUB_TOURNAMENT_19 = 200;
	private static final int R_STR_GCLUB_TOURNAMENT_20 = 201;
	private static final int R_STR_GCLUB_TOURNAMENT_21 = 202;
	private static final int R_STR_GCLUB_TOURNAMENT_22 = 203;
	private static final int R_STR_GCLUB_TOURNAMENT_23 = 204;
	private static final int R_STR_GCLUB_TOURNAMENT_24 = 205;
	private static final int R_STR_TTYPE_MAX_ENTRANTS = 206;
	private static final int R_STR_TPLAYED_TITLE = 207;
	private static final int R_STR_TPLAYED_PLAYED = 208;
	private static final int R_STR_TPLAYED_FIRST = 209;
	private static final int R_STR_TPLAYED_SECOND = 210;
	private static final int R_STR_TPLAYED_THIRD = 211;
	private static final int R_STR_TPLAYED_ABANDONED = 212;
	private static final int R_STR_TPLAYED_NORESULT = 213;
	private static final int R_STR_TPLAYED_TICKETZ = 214;
	private static final int R_STR_TPLAYED_WAITING = 215;
	private static final int R_STR_TPLAYED_INFO_1 = 216;
	private static final int R_STR_TPLAYED_INFO_2 = 217;
	private static final int R_STR_RESULTS_INFO_1 = 218;
	private static final int R_STR_RESULTS_INFO_2 = 219;

	private static final int KGooglePlayCloudSlotId = 0;

	/**
	 * Each pause reason has its own bit in iAnimationPaused. Losing window focus and an app pause
	 * can therefore overlap, and each is cleared on its own.
	 */
	private static final int KAnimPausedWindowFocus = 0x00000001;
	private static final int KAnimPausedAppLifeCycle = 0x00000002;

	/**
	 * Values this class puts in Message.what. They are public so the code that owns the handler
	 * can tell a dialog request from a store launch.
	 */
	public static final int EJniMsgShowDialog = 0;
	public static final int EJniMsgLaunchMarketPlace = 1;
	
	/**
	 * Dialog request ids accepted by fromJNIDisplayDialog. Each is turned into a separate code for
	 * Message.arg1, and those codes do not follow the order of these ids.
	 */
	private static final int EJniShowDialogSignInSignOut = 0;
	private static final int EJniShowDialogShareScore = 1;
	private static final int EJniShowDialogGetIAPPrices = 2;
	private static final int EJniShowDialogPurchaseIAPItem = 3;
	private static final int EJniShowDialogAppStarted = 4;
	private static final int EJniShowDialogBackgroundMusicAllowed = 5;
    private static final int EJniShowDialogInterstitialAd = 6;
    private static final int EJniShowDialogRemoveAdverts = 7;
    private static final int EJniShowDialogExitRequested = 8;
    private static final int EJniShowDialogUpdateLeaderboard = 9;
    private static final int EJniShowDialogDisplayLeaderboard = 10;
    private static final int EJniShowDialogPrivacyDetails = 11;
    private static final int EJniShowDialogRateApplication = 12;
    private static final int EJniShowDialogReconstructed = 13;
    private static final int EJniShowDialogConsent = 14;
	private static final int EJniShowDialogEditPlayerName = 15;
	private static final int EJniShowDialogEditClubName = 16;
	private static final int EJniShowDialogNewClubName = 17;
	private static final int EJniShowDialogTournamentId = 18;
	private static final int EJniShowDialogRequestResults = 19;
	private static final int EJniShowDialogTournamentScore = 20;
	private static final int EJniShowDialogStartChannels = 21;
	private static final int EJniShowDialogStopChannel = 22;
	private static final int EJniShowDialogDebugInfo = 23;

	
	/**
	 * Only this id makes fromJNIGetInteger return 1; every other id returns -1.
	 */
	private static final int EJniGetIntIsSignedIn = 0;

	/**
	 * Replaced by each fromJNIDialogMessage call with the latest text. It is public so code
	 * outside this class can read it while showing a dialog.
	 */
	public String iDialogText;
	/**
	 * Not set to non-zero anywhere in this class. When it is non-zero at the app-resumed command,
	 * onHandleCommand sends native command 5 and resets it to 0, so the request is sent once.
	 */
	public int iClaimRewardRequired;
	
	/**
	 * Bitmask of KAnimPaused bits, changed by onHandleCommand and handleWindowFocusChanged. Zero
	 * means no pause reason is recorded.
	 */
	private int iAnimationPaused;

	/**
	 * The font pool is two parallel arrays. iFontList holds one anti-aliased Paint per slot.
	 * iFontListItemUsed holds -1 for a free slot, or the slot's own index once fromJNILoadFont
	 * takes it.
	 */
	private Paint[] iFontList;
	private int[] iFontListItemUsed;
	/**
	 * One-element output array that glGenTextures writes the new texture name into. It is
	 * overwritten on every fromJNILoadBitmap call.
	 */
	private int[] iTextureList = new int[1];
	/**
	 * Counts frames drawn by onDrawFrame; it is only incremented, so it wraps after 2^31 frames.
	 */
	private int iRenderCount;
	/**
	 * Banner size given to the constructor; onSurfaceChanged packs it into one int, width low and
	 * height high.
	 */
	private int iBannerWidth;
	private int iBannerHeight;
	/**
	 * A positive value sets flag bit 0x2 (tablet) or 0x4 (privacy) in the flags passed to JNIInit.
	 */
	private int iIsTablet;
	private int iPrivacyRequired;
	/**
	 * GL handle captured in onSurfaceCreated. It is null until then, and onHandleCommand checks
	 * this to drop commands that arrive too early.
	 */
	private GL10 iGl;	
	/**
	 * One player per sound id. iMediaPlayerSoundLoaded becomes 1 once that player's asynchronous
	 * prepare has finished; fromJNIPlaySound plays nothing while it is 0.
	 */
	private MediaPlayer[] iMediaPlayers;
	private int[] iMediaPlayerSoundLoaded;
	/**
	 * Context used for resources, the files directory and the audio service.
	 */
	private Context iThreadContext;
	/**
	 * Receives dialog and store requests as Messages. They are handled on the handler's own
	 * thread, not on the thread of the caller.
	 */
	private Handler iMessageHandler;
	/**
	 * Shared buffer of 16384 ints created in onSurfaceCreated. fromJNIDrawCharacter writes glyph
	 * rows into it, and it is passed to most native calls.
	 */
	private int[] iPixels;
	/**
	 * Canvas that draws onto iCanvasBitmap. Each glyph is drawn here before its pixels are copied
	 * into iPixels.
	 */
	private Canvas iThreadCanvas;
	private Bitmap iCanvasBitmap;

	/**
	 * Indexes into iMediaPlayers and iMediaPlayerSoundLoaded. The constructor loads every id
	 * except the two dialog sounds, so those slots stay null and fromJNIPlaySound ignores them.
	 */
	private static final int ESoundIdBackground = 0;
	private static final int ESoundIdDialogArrive = 1;
	private static final int ESoundIdDialogRemove = 2;
	private static final int ESoundIdPiecePlaced = 3;
	private static final int ESoundIdRowsRemoved = 4;
	private static final int ESoundIdGameOver = 5;
	private static final int ESoundIdResult1 = 6;
	private static final int ESoundIdResult2 = 7;
	private static final int ESoundIdResult3 = 8;
	private static final int ESoundIdResultAbandoned = 9;
	/**
	 * Size of both sound arrays; valid sound ids are 0 to 9.
	 */
	private static final int ELastSoundEffect = 10;

	/**
	 * Static bitmask of reasons to hold the background track, built from the ESoundFlag bits
	 * below. Because it is static, every AppRenderer instance shares it.
	 */
	private static int iBackgroundMusicPaused;
	public static final int ESoundFlagDisableVideoAd = 0x00000001;
	public static final int ESoundFlagDisableUserSetting = 0x00000002;
	public static final int ESoundFlagDisableAppPaused = 0x00000004;
	/**
	 * Means looping has not yet been turned on for the background player. While this bit is set,
	 * handlePauseResumeBackgroundMusic neither pauses nor starts the track.
	 */
	public static final int ESoundFlagDisableLoopingRequired = 0x00000008;
	
	/**
	 * Stores the host's context, handler and layout values, fills the font pool, reserves slot 0
	 * with a default font, and starts asynchronous loading of eight sounds. Nothing here uses GL;
	 * textures and the pixel buffer wait for onSurfaceCreated.
	 */
	public AppRenderer(Context aContext, Handler aMessageHandler, int aBannerWidth, int aBannerHeight, int aIsTablet, int aPrivacyRequired)
	{
		iThreadContext = aContext;
		iMessageHandler = aMessageHandler;
		iBannerWidth = aBannerWidth;
		iBannerHeight = aBannerHeight;
		iIsTablet = aIsTablet;
		iPrivacyRequired = aPrivacyRequired;
		iAnimationPaused = 0;
		iFontList = new Paint[KMaxFontListEntries];
		iFontListItemUsed = new int[KMaxFontListEntries];
	
		// Every slot starts free (-1) with its own anti-aliased Paint, so fromJNILoadFont only has
		// to set sizes on an existing object.
		for (int ii = 0; ii < KMaxFontListEntries; ++ii)
		{
		    iFontList[ii]= new Paint();
		    iFontList[ii].setAntiAlias(true);
			iFontListItemUsed[ii] = -1;
		}
		
		// All slots are free at this point, so this default font (text size 56, stroke width 4)
		// takes slot 0. Its returned handle is not stored.
		fromJNILoadFont(56, 4, 0);

		iRenderCount = 0;
	
		iMediaPlayers = new MediaPlayer[ELastSoundEffect];
		iMediaPlayerSoundLoaded = new int[ELastSoundEffect];
		
		// Java already fills a new int array with zeros. This loop only makes explicit that no
		// sound counts as loaded until its prepare callback runs.
		for (int ii = 0; ii < ELastSoundEffect; ++ii)
		{
			iMediaPlayerSoundLoaded[ii] = 0;
		}
		
		// Each call creates the MediaPlayer for that slot and starts preparing it in the
		// background, so the constructor does not wait for audio decoding.
		antiAndroidANRLoadingSounds(ESoundIdBackground, R.raw.background);
		antiAndroidANRLoadingSounds(ESoundIdPiecePlaced, R.raw.placepiece);
		antiAndroidANRLoadingSounds(ESoundIdRowsRemoved, R.raw.rowremoved);
		antiAndroidANRLoadingSounds(ESoundIdGameOver, R.raw.gamecomplete);
		antiAndroidANRLoadingSounds(ESoundIdResult1, R.raw.results1);
		antiAndroidANRLoadingSounds(ESoundIdResult2, R.raw.results2);
		antiAndroidANRLoadingSounds(ESoundIdResult3, R.raw.results3);
		antiAndroidANRLoadingSounds(ESoundIdResultAbandoned, R.raw.abandoned);

		// Only slots that received a player are set up here. Effects are set to play once. The
		// background player is not set to loop here; instead it is marked with
		// ESoundFlagDisableLoopingRequired so that handlePauseResumeBackgroundMusic can turn
		// looping on later.
		for (int ii = 0; ii < ELastSoundEffect; ++ii)
		{
			if (iMediaPlayers[ii] != null)
			{
				if (ii == ESoundIdBackground)
				{
					// This assignment replaces any bits already in the static field, so creating
					// an instance resets the pause reasons to this single flag.
					iBackgroundMusicPaused = ESoundFlagDisableLoopingRequired;
				}
				else
				{
					iMediaPlayers[ii].setLooping(false);
				}
				
				 // Every effect and the background track play on the music stream, so the media
				 // volume controls all of them.
				 iMediaPlayers[ii].setAudioStreamType(AudioManager.STREAM_MUSIC);
				// The completion listener does nothing. A completed player stays prepared and can
				// be started again from the beginning by fromJNIPlaySound.
				iMediaPlayers[ii].setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
	                @Override
	                public void onCompletion(MediaPlayer mp)
					{
					}
	               
		         });

				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener for that error.
				iMediaPlayers[ii].setOnErrorListener(new MediaPlayer.OnErrorListener() 
		            {
		                @Override
		                public boolean onError(MediaPlayer mp, int what, int extra) 
		                {
		                    return true;
		                }
		            }); 
			}
		}
	}

	/**
	 * Releases every media player that exists and drops the references to the glyph buffers. This
	 * runs only when the garbage collector finalizes the object, so its timing is not fixed.
	 */
	protected void finalize() 
	{
		for (int ii = 0; ii < KMaxFontListEntries; ++ii)
		{
			iFontList [ii] = null;
		}
	
		for (int ii = 0; ii < ELastSoundEffect; ++ii)
		{
			if (iMediaPlayers[ii] != null)
			{
				iMediaPlayers[ii].release();
			}
			
			iMediaPlayers[ii] = null;
		}
	
		iPixels = null;
		iThreadCanvas = null;
		iCanvasBitmap = null;
	}

	/**
	 * Creates the player for aIndex and calls prepareAsync, so decoding happens away from the
	 * calling thread and the prepared callback sets the loaded flag later. If the raw resource
	 * gives no descriptor, or setDataSource or prepareAsync throws, the player is left without
	 * prepared data. Its flag then stays 0 and fromJNIPlaySound skips that id. Any exception is
	 * caught and dropped.
	 */
	public void antiAndroidANRLoadingSounds(int aIndex, int aSoundId)
	{
		iMediaPlayers[aIndex] = new MediaPlayer();
		iMediaPlayers[aIndex].setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				// The listener finds which slot owns mp by comparing references, then marks only
				// that slot as loaded.
				for (int ii = 0; ii < ELastSoundEffect; ++ii)
				{
					if (iMediaPlayers[ii] == mp)
					{
						iMediaPlayerSoundLoaded[ii] = 1;
						break;
					}
				}
			}
		} );
		
		// The descriptor covers the sound's byte range inside the package file, which is why the
		// start offset and length are passed along with the file descriptor.
		AssetFileDescriptor afd = iThreadContext.getResources().openRawResourceFd(aSoundId);
		
		if (afd == null)
		{
			return;
		}

		try 
		{
			iMediaPlayers[aIndex].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			iMediaPlayers[aIndex].prepareAsync();
			// setDataSource keeps its own reference to the file descriptor, so closing it here
			// does not stop the prepare that is still running.
			afd.close();
		}
		catch (Exception e) 
		{
		}
	}

	/**
	 * Runs on the GL thread each time a surface and context are created, including after a context
	 * loss, so the glyph bitmap, canvas and iPixels are built again each time. It then passes the
	 * save path, the root path, the flags and the buffer to JNIInit.
	 */
	@Override
	public void onSurfaceCreated(GL10 aGl, EGLConfig aConfig)
	{
		iGl = aGl;

		// ARGB_8888 keeps a full alpha channel, so glyph edges drawn with anti-aliasing reach the
		// native side as partial alpha values.
		iCanvasBitmap = Bitmap.createBitmap(KMaxCharacterHeight, KMaxCharacterWidth, Bitmap.Config.ARGB_8888);
		iThreadCanvas = new Canvas(iCanvasBitmap);
		iPixels = new int[KMaxCharacterHeight * KMaxCharacterWidth];
		// The whole buffer is set to one constant before JNIInit receives it, so its first
		// contents are the same on every start.
		Arrays.fill(iPixels, 0, KMaxCharacterHeight * KMaxCharacterWidth, 0xff123456);
		// The root is the parent of getFilesDir() with a separator added at the end; the save file
		// sits directly in that directory, not inside files.
		String lRootDir = iThreadContext.getFilesDir().getParent().concat(File.separator);
		String lSaveFile = lRootDir.concat("ZmGameServerZ.bin");
		// initialisation flags handed to the native library
		int lFlags = 0x00000001;

		// Bits 0x1 and 0x8 are set in every case. A tablet with privacy required gives 0x1 | 0x2 |
		// 0x4 | 0x8 = 0xF, and a non-tablet without it gives 0x9.
		if (iIsTablet > 0)
		{
			lFlags |= 0x00000002;
		}
		
		if (iPrivacyRequired > 0)
		{
			lFlags |= 0x00000004;
		}

		lFlags |= 0x00000008;

		JNIInit(lSaveFile, lRootDir, lFlags, iPixels);		
	}

	/**
	 * For a 1080 by 1920 surface the packed window size is 1080 + 1920 * 65536 = 125830200, and
	 * the banner size is packed the same way. A height of 32768 or more overflows into the int
	 * sign bit, and a width above 65535 spills into the height field.
	 */
	@Override
	public void onSurfaceChanged(GL10 aGl, int aWidth, int aHeight)
	{
		// sizes are packed as width in the low 16 bits and height in the high 16 bits
		JNIResize(aWidth + (aHeight * 0x00010000), iBannerWidth + (iBannerHeight * 0x00010000), iPixels);
	}

	/**
	 * JNIRender does all the drawing; the frame counter advances after each call returns.
	 */
	@Override
	public void onDrawFrame(GL10 gl)
	{
		JNIRender();

		++iRenderCount;
	}

	/**
	 * Forwards key input together with the shared pixel buffer. If this runs before
	 * onSurfaceCreated, the buffer passed is null.
	 */
	public void onKeyEvent(int aKeyEvent, int aInputEvent)
	{
		JNIKeyEvent(aKeyEvent, aInputEvent, iPixels);
	}

	/**
	 * Forwards a pointer event with its coordinates and the shared buffer, which is null before
	 * onSurfaceCreated.
	 */
	public void onPointerEvent(int aPointerEvent, int aX, int aY)
	{
		JNIPointerEvent(aPointerEvent, aX, aY, iPixels);
	}
	
	/**
	 * Commands that arrive before onSurfaceCreated are logged and dropped, not queued. The host's
	 * 200 and 201 are translated into native commands 2 and 3 and also update the lifecycle pause
	 * bit; every other value goes through unchanged.
	 */
	public void onHandleCommand(int aCommand)
	{
		if (iGl == null)
		{
			Log.i( "onHandleCommand", "iGl is NULL!");
			return;
		}
		
		// On pause, native command 2 is sent first, then JNIExternalize, and only then is the
		// lifecycle bit set.
		if (aCommand == 200) // app paused
		{
			JNIHandleCommand(2, iPixels);
			JNIExternalize();
			iAnimationPaused |= KAnimPausedAppLifeCycle;
		}
		else if (aCommand == 201) // app resumed
		{
			// On resume, command 3 reaches the native side before any pending reward request, so
			// command 5 always follows a resume.
			JNIHandleCommand(3, iPixels);
			iAnimationPaused &= ~KAnimPausedAppLifeCycle;

			if (iClaimRewardRequired != 0)
			{
				Log.i( "AppRenderer", "claimReward was paused, poked it");
				JNIHandleCommand(5, iPixels);
				iClaimRewardRequired = 0;
				
			}			
		}
		else
		{
			// Any other value, including 2, 3 or 5 sent directly, is passed through without
			// touching iAnimationPaused.
			JNIHandleCommand(aCommand, iPixels);
		}
	}
	
	/**
	 * Changes only the window-focus bit, leaving the lifecycle bit as onHandleCommand set it.
	 */
	public void handleWindowFocusChanged(boolean aWindowFocus)
	{
		if (aWindowFocus)
		{
			iAnimationPaused &= ~KAnimPausedWindowFocus;
		}
		else
		{
			iAnimationPaused |= KAnimPausedWindowFocus;
		}
	}

	public void fromJNIExternalize(byte[] aBufferToSave)
	{
	}
	
	/**
	 * Frees a slot by setting it to -1. The Paint object stays and is set up again by the next
	 * fromJNILoadFont. A handle outside 0 to 23 throws ArrayIndexOutOfBoundsException.
	 */
	public void fromJNIDeleteFont(int aFontHandle)
	{
		iFontListItemUsed[aFontHandle] = -1;
	}

	/**
	 * Takes the lowest free slot, sets its text size and stroke width, and returns the slot index
	 * as the handle; returns -1 when all 24 slots are in use. Example: with slots 0 and 1 taken
	 * and slot 2 freed by fromJNIDeleteFont, the next call returns 2.
	 */
	public int fromJNILoadFont(int aTextSize, int aStrokeWidth, int aFontSelection)
	{
		for (int ii = 0; ii < KMaxFontListEntries; ++ii)
		{
			if (iFontListItemUsed[ii] < 0)
			{
				iFontList[ii].setTextSize(aTextSize);
				iFontList[ii].setStrokeWidth(aStrokeWidth);
				iFontListItemUsed[ii] = ii;

				return(ii);
			}
		}

		return(-1);
	}
		
	/**
	 * Draws only aCharacter[0] with the Paint for the handle and returns line height and advance
	 * width packed into one int. For example, a line height of 51 and a width of 30 return 51 *
	 * 65536 + 30 = 3342366. The handle must come from fromJNILoadFont, and the method must run
	 * after onSurfaceCreated has made the canvas and buffer.
	 */
	public int fromJNIDrawCharacter(final char[] aCharacter, int aFontHandle) 
    {
		Paint lPaint = iFontList [aFontHandle];	
	   	// Line height is the font's full vertical extent plus one. With ascent -40 and descent 10
	   	// it is 10 - (-40) + 1 = 51 rows.
	   	int lLineHeight = (int)((lPaint.descent() - lPaint.ascent()) + 1);
	  	int lTextWidth = (int)lPaint.measureText(aCharacter, 0, 1);
	  	
	  	// A character with zero width skips drawing, so iPixels keeps the previous glyph's pixels,
	  	// while the returned value still carries the line height.
	  	if (lTextWidth > 0)
	  	{
	  		// CLEAR mode makes every pixel transparent, so no part of the previous glyph is left
	  		// when a narrower one is drawn.
	  		iThreadCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
	  		lPaint.setColor(0xffffffff);
	     	// Drawing the baseline at y = -ascent puts the top of the font's ascent at row 0, so
	     	// every glyph from one Paint shares the same baseline row.
	     	iThreadCanvas.drawText(aCharacter, 0, 1, 0, -lPaint.ascent(), lPaint);
	     	// Copies lLineHeight full-width rows into iPixels with a stride of 128. A line height
	     	// above 128 goes past the bitmap, and getPixels throws IllegalArgumentException.
	     	iCanvasBitmap.getPixels(iPixels, 0, KMaxCharacterWidth, 0, 0, KMaxCharacterWidth, lLineHeight);
	   	}
	  	
	  	// line height in the high 16 bits, character width in the low 16 bits
    	return((lLineHeight * 0x00010000) + lTextWidth);
    }

	/**
	 * Decodes the drawable for aBitmapId, uploads it as a new GL texture, and reports the texture
	 * name and pixel size through JNISetBitmapInfo. It uses iGl, so it must run on the GL thread
	 * after onSurfaceCreated.
	 */
	public void fromJNILoadBitmap(int aBitmapId)
    {
		Resources lResources = iThreadContext.getResources();
		Bitmap lBitmap = null;
		BitmapFactory.Options lOptions = new BitmapFactory.Options();

		// With inScaled off, the decoded size stays the drawable's own pixel size whatever the
		// screen density, so the reported width and height match the image file.
		lOptions.inScaled = false;

		switch (aBitmapId) 
		{
			case EMbmFont1:
			{
				lBitmap = BitmapFactory.decodeResource(lResources, R.drawable.font2_1024x1024_0, lOptions);
				break;
			}
			case EMbmFont1+1:
			{
				lBitmap = BitmapFactory.decodeResource(lResources, R.drawable.font2_1024x1024_1, lOptions);
				break;
			}
			case EMbmFont1+2:
			{
				lBitmap = BitmapFactory.decodeResource(lResources, R.drawable.font2_1024x1024_2, lOptions);
				break;
			}
			case EMbmFont2:
			{
				lBitmap = BitmapFactory.decodeResource(lResources, R.drawable.font2_48_1024x1024_0, lOptions);
				break;
			}
			case EMbmTexture1:
			{
				lBitmap = BitmapFactory.decodeResource(lResources, R.drawable.texture1_2048x2048, lOptions);
				break;
			}
			case EMbmTexture2:
			{
				lBitmap = BitmapFactory.decodeResource(lResources, R.drawable.texture2_2048x2048, lOptions);
				break;
			}
			case EMbmTexture3:
			{
				lBitmap = BitmapFactory.decodeResource(lResources, R.drawable.texture3_1024x1024, lOptions);
				break;
			}
			default:
			{
				return;
			}
		}
		
		// If decoding fails, no texture is created and the native side is not told about this id.
		if (lBitmap != null)
		{
			int lWidth = lBitmap.getWidth() ;
			int lHeight = lBitmap.getHeight();
			
			// Every call generates a new texture name. iTextureList[0] only receives the output,
			// so textures from earlier calls keep their names.
			iGl.glGenTextures(1, iTextureList, 0);
			iGl.glBindTexture(GL10.GL_TEXTURE_2D, iTextureList[0]);
			// Nearest filtering is used for both magnification and minification. No mipmaps are
			// needed, so only level 0 is uploaded.
			iGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,  GL10.GL_NEAREST);
			iGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,  GL10.GL_NEAREST);

			// texImage2D copies the pixels into GL, which is why the bitmap can be recycled as
			// soon as the native side has the texture name and size.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, lBitmap, 0);
			
			JNISetBitmapInfo(aBitmapId, iTextureList[0], lWidth, lHeight);
			lBitmap.recycle();
			
		}
		return;
	}

	/**
	 * Turns a native dialog id into a Message whose what is EJniMsgShowDialog, whose arg1 is the
	 * host's dialog code and whose arg2 is aFlags, and posts it to the handler.
	 */
	public void fromJNIDisplayDialog(int aDialogId, int aFlags)
	{
		// The message is taken from the handler's pool before the id is checked, so an unknown id
		// still obtains one but never sends it.
		Message lMessage = iMessageHandler.obtainMessage();
		int lMessageId = -1;
		lMessage.what = EJniMsgShowDialog;
		
		switch (aDialogId)
		{
			case EJniShowDialogSignInSignOut:
			{
				lMessageId = 0;
				break;
			}
			
			case EJniShowDialogShareScore:
			{
				lMessageId = 1;
				break;
			}

			case EJniShowDialogGetIAPPrices:
			{
				// Store-related requests, from IAP prices through the app-started notice, begin
				// the second code range at 100, apart from sign-in (0) and share-score (1).
				lMessageId = 100;
				break;
			}

			case EJniShowDialogPurchaseIAPItem:
			{
				lMessageId = 101;
				break;
			}
			
			case EJniShowDialogAppStarted:
			{
				lMessageId = 102;
				break;
			}
			
			case EJniShowDialogBackgroundMusicAllowed:
			{
				lMessageId = 103; 
				break;
			}			
			
			case EJniShowDialogInterstitialAd:
			{
				lMessageId = 104; 
				break;
			}			
			
			case EJniShowDialogRemoveAdverts:
			{
				lMessageId = 105; 
				break;
			}
			
			case EJniShowDialogExitRequested:
			{
				lMessageId = 106; 
				break;
			}			
			
			case EJniShowDialogUpdateLeaderboard:
			{
				lMessageId = 107;
				break;
			}			
			
			case EJniShowDialogDisplayLeaderboard:
			{
				lMessageId = 108; 
				break;
			}			
			
			case EJniShowDialogPrivacyDetails:
			{
				lMessageId = 109; 
				break;
			}			
			
			case EJniShowDialogRateApplication:
			{
				lMessageId = 110; 
				break;
			}						

			case EJniShowDialogReconstructed:
			{
				// Reconstructed maps to 120 and Consent to 111, and DebugInfo later maps to 121,
				// so the arg1 codes do not follow the order of the ids.
				lMessageId = 120; 
				break;
			}
			
			case EJniShowDialogConsent:
			{
				lMessageId = 111; 
				break;
			}			
			
			case EJniShowDialogEditPlayerName:
			{
				lMessageId = 112; 
				break;
			}			
						
			case EJniShowDialogEditClubName:
			{
				lMessageId = 113; 
				break;
			}			
				
			case EJniShowDialogNewClubName:
			{
				lMessageId = 114; 
				break;
			}			
			
			case EJniShowDialogTournamentId:
			{
				lMessageId = 115; 
				break;
			}			
			
			case EJniShowDialogRequestResults:
			{
				lMessageId = 116; 
				break;
			}			
			
			case EJniShowDialogTournamentScore:
			{
				lMessageId = 117; 
				break;
			}			
			
			case EJniShowDialogStartChannels:
			{
				lMessageId = 118; 
				break;
			}			
			
			case EJniShowDialogStopChannel:
			{
				lMessageId = 119; 
				break;
			}			
									
			case EJniShowDialogDebugInfo:
			{
				lMessageId = 121; 
				break;
			}			
			
			default:
			{
				// An id without a case returns here, so nothing is posted.
				return;
			}
		}
		
		lMessage.arg1 = lMessageId;
		lMessage.arg2 = aFlags;
		
		// sendMessage only queues the message; this method returns before the handler shows
		// anything.
		iMessageHandler.sendMessage(lMessage);
	}
	
	/**
	 * Keeps the latest text as a String in iDialogText; each call replaces the previous text.
	 */
	public void fromJNIDialogMessage(char[] aText, int aNumber)
	{
		iDialogText = new String(aText);		
	}

	/**
	 * Posts a store-launch request. arg1 carries the caller's value unchanged and arg2 is set to
	 * -1.
	 */
	public void fromJNIDisplayMarketPlace(int aDisplayMarketPlace)
	{
		Message lMessage = iMessageHandler.obtainMessage();
		lMessage.what = EJniMsgLaunchMarketPlace;
		lMessage.arg1 = aDisplayMarketPlace;
		lMessage.arg2 = -1;
		
		iMessageHandler.sendMessage(lMessage);
	}
	
	/**
	 * Updates the static pause bitmask and then takes one of three paths. If the looping flag is
	 * set, looping is turned on once no other bit remains. Otherwise a playing track is paused
	 * when any reason is set, or a stopped track is started when none is.
	 */
	public void handlePauseResumeBackgroundMusic(int aPause, int aResume)
	{
		// Resume bits are cleared from the old value and pause bits are then ORed in, so a bit in
		// both arguments ends up set. Example: old 0x8, pause 0x2, resume 0 gives 0xA.
		iBackgroundMusicPaused = aPause | (iBackgroundMusicPaused & (~aResume));

		if ((iBackgroundMusicPaused & ESoundFlagDisableLoopingRequired) != 0)
		{
			// Looping is turned on only when the looping flag is the sole bit. Example: old 0x8
			// with a call of (0, 0) leaves 0x8, so looping is set and the state drops to 0, but
			// the track does not start until a later call reaches the last branch.
			if ((iBackgroundMusicPaused & ~ESoundFlagDisableLoopingRequired) == 0)
			{// looping was pending and we can now enable
		        MediaPlayer lMediaPlayer = iMediaPlayers[ESoundIdBackground];
				
				if (lMediaPlayer != null)
				{
					iBackgroundMusicPaused = 0;
					iMediaPlayers[ESoundIdBackground].setLooping(true);				
				}
			}
		}
		else if (iBackgroundMusicPaused != 0)
		{
	        // Any pause reason stops a playing track; the playback position is kept for the next
	        // start.
	        MediaPlayer lMediaPlayer = iMediaPlayers[ESoundIdBackground];
			
			if (lMediaPlayer != null && lMediaPlayer.isPlaying())
			{
				iMediaPlayers[ESoundIdBackground].pause();
			}
		}
		else
		{
	        // With no reasons left, a stopped track starts. Example: old 0x4 with resume 0x4 gives
	        // 0 and starts playback.
	        MediaPlayer lMediaPlayer = iMediaPlayers[ESoundIdBackground];
			
			if (lMediaPlayer != null && lMediaPlayer.isPlaying() == false)
			{
				iMediaPlayers[ESoundIdBackground].start();
			}
		}
	}
	
    /**
     * Plays one effect only if the ringer is in normal mode, the id is in range and the player's
     * prepare has finished. Otherwise the request is dropped, not queued.
     */
    public void fromJNIPlaySound(int aSoundId)
    {
    	AudioManager lAudioManager = (AudioManager) iThreadContext.getSystemService(Context.AUDIO_SERVICE);

    	// Silent and vibrate modes both drop every effect; this check comes before the id is
    	// validated.
    	if (lAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
    	{// sound disabled
    		return;
    	}
    	
	    // Ids outside 0 to 9 and sounds still preparing are ignored, which also covers the two
	    // dialog sounds that were never loaded.
	    if (aSoundId < 0 || aSoundId >= ELastSoundEffect || iMediaPlayerSoundLoaded [aSoundId] == 0)
	    {
	    	return;
	    }
	    
        MediaPlayer lMediaPlayer = iMediaPlayers[aSoundId];
		
		if (null != lMediaPlayer)
		{
			// A player that has completed plays again from the beginning when started.
			lMediaPlayer.start();
		}
    }
		
    /**
     * Returns the localized text for a string index by looking up the matching string resource.
     * getText on the Resources object throws if a resource is missing, so each case needs a
     * matching entry in the string resources.
     */
    public String fromJNILoadString(int aResourceIndex)
    {
    	Resources lResources = iThreadContext.getResources();
    	CharSequence lText = null;
    	
		switch (aResourceIndex )
		{		
		    case R_STR_OPTIONS:
		    {
			    lText = lResources.getText(R.string.R_STR_OPTIONS);
			   
			    break;
		    }
		    case R_STR_OK:
		    {
			    lText = lResources.getText(R.string.R_STR_OK);
			    break;
		    }
		    case R_STR_CANCEL:
		    {
			    lText = lResources.getText(R.string.R_STR_CANCEL);
			    break;
		    }
		    case R_STR_RETRY:
		    {
			    lText = lResources.getText(R.string.R_STR_RETRY);
			    break;
		    }
		    case R_STR_SONGS:
		    {
			    lText = lResources.getText(R.string.R_STR_SONGS);
			    break;
		    }
		    case R_STR_EXIT:
		    {
			    lText = lResources.getText(R.string.R_STR_EXIT);
			    break;
		    }
		    case R_STR_RESET:
		    {
			    lText = lResources.getText(R.string.R_STR_RESET);
			    break;
		    }
		    case R_STR_BACK:
		    {
			    lText = lResources.getText(R.string.R_STR_BACK);
			    break;
		    }
		    case R_STR_CHANGE:
		    {
			    lText = lResources.getText(R.string.R_STR_CHANGE);
			    break;
		    }
		    case R_STR_DONE:
		    {
			    lText = lResources.getText(R.string.R_STR_DONE);
			    break;
		    }
		    case R_STR_PLAY:
		    {
			    lText = lResources.getText(R.string.R_STR_PLAY);
			    break;
		    }
		    case R_STR_NEW_GAME:
		    {
			    lText = lResources.getText(R.string.R_STR_NEW_GAME);
			    break;
		    }
		    case R_STR_DELETE_GAME:
		    {
			    lText = lResources.getText(R.string.R_STR_DELETE_GAME);
		    	break;
		    }
		    case R_STR_GAME_DETAILS:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_DETAILS);
			    break;
		    }
		    case R_STR_REGISTER:
		    {
			    lText = lResources.getText(R.string.R_STR_REGISTER);
			    break;
		    }
		    case R_STR_HELP:
		    {
			    lText = lResources.getText(R.string.R_STR_HELP);
			    break;
		    }
		    case R_STR_VERSION:
		    {
			    lText = lResources.getText(R.string.R_STR_VERSION);
		    	break;
		    }
		    case R_STR_ABOUT:
		    {
		    	lText = lResources.getText(R.string.R_STR_ABOUT);
		    	break;
		    }
		    case R_STR_NEXT_GAME:
		    {
		    	lText = lResources.getText(R.string.R_STR_NEXT_GAME);
				break;
		    }
		    case R_STR_REPLAY_GAME:
		    {
			    lText = lResources.getText(R.string.R_STR_REPLAY_GAME);
		    	break;
			}
		    case R_STR_SWITCH_BOARDS:
		    {
			    lText = lResources.getText(R.string.R_STR_SWITCH_BOARDS);
		    	break;
			}
		    case R_STR_SWITCH_PIECES:
		    {
			    lText = lResources.getText(R.string.R_STR_SWITCH_PIECES);
		    	break;
			}
		    case R_STR_SWITCH_BACKGROUND:
		    {
			    lText = lResources.getText(R.string.R_STR_SWITCH_BACKGROUND);
		    	break;
			}
		    case R_STR_SWITCH_VIEW:
		    {
			    lText = lResources.getText(R.string.R_STR_SWITCH_VIEW);
		    	break;
			}
		    case R_STR_HIGH_SCORES:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGH_SCORES);
		    	break;
			}
		    case R_STR_STATISTICS:
		    {
			    lText = lResources.getText(R.string.R_STR_STATISTICS);
		    	break;
			}
		    case R_STR_PREFERENCES:
		    {
			    lText = lResources.getText(R.string.R_STR_PREFERENCES);
		    	break;
			}
		    case R_STR_OFF:
		    {
			    lText = lResources.getText(R.string.R_STR_OFF);
		    	break;
			}
		    case R_STR_ON:
		    {
			    lText = lResources.getText(R.string.R_STR_ON);
		    	break;
			}
		    case R_STR_YES:
		    {
			    lText = lResources.getText(R.string.R_STR_YES);
			    break;
		    }
		    case R_STR_NO:
		    {
			    lText = lResources.getText(R.string.R_STR_NO);
		    	break;
			}
		    case R_STR_MOVE:
		    {
			    lText = lResources.getText(R.string.R_STR_MOVE);
		    	break;
			}
		    case R_STR_HINT:
		    {
			    lText = lResources.getText(R.string.R_STR_HINT);
		    	break;
			}
		    case R_STR_PLAY_HINT:
		    {
			    lText = lResources.getText(R.string.R_STR_PLAY_HINT);
		    	break;
			}
		    case R_STR_HINT_PLAY_HINT:
		    {
			    lText = lResources.getText(R.string.R_STR_HINT_PLAY_HINT);
		    	break;
			}
		    case R_STR_UNDO:
		    {
			    lText = lResources.getText(R.string.R_STR_UNDO);
		    	break;
			}
		    case R_STR_REDO:
		    {
			    lText = lResources.getText(R.string.R_STR_REDO);
		    	break;
			}
		    case R_STR_UNDO_ALL:
		    {
			    lText = lResources.getText(R.string.R_STR_UNDO_ALL);
		    	break;
			}
		    case R_STR_REDO_ALL:
		    {
			    lText = lResources.getText(R.string.R_STR_REDO_ALL);
		    	break;
			}
		    case R_STR_CANCEL_UNDO:
		    {
			    lText = lResources.getText(R.string.R_STR_CANCEL_UNDO);
		    	break;
			}
		    case R_STR_VIEW:
		    {
			    lText = lResources.getText(R.string.R_STR_VIEW);
		    	break;
			}
		    case R_STR_SHOW_LEGAL_MOVES:
		    {
			    lText = lResources.getText(R.string.R_STR_SHOW_LEGAL_MOVES);
		    	break;
			}
		    case R_STR_PLAYER_NAME:
		    {
			    lText = lResources.getText(R.string.R_STR_PLAYER_NAME);
		    	break;
			}
		    case R_STR_TOOLTIP_SWITCH_VIEW:
		    {
			    lText = lResources.getText(R.string.R_STR_TOOLTIP_SWITCH_VIEW);
		    	break;
			}
		    case R_STR_TOOLTIP_SWITCH_BOARDS:
		    {
			    lText = lResources.getText(R.string.R_STR_TOOLTIP_SWITCH_BOARDS);
		    	break;
			}
		    case R_STR_TOOLTIP_SWITCH_PIECES:
		    {
			    lText = lResources.getText(R.string.R_STR_TOOLTIP_SWITCH_PIECES);
		    	break;
			}
		    case R_STR_TOOLTIP_SWITCH_BACKGROUND:
		    {
			    lText = lResources.getText(R.string.R_STR_TOOLTIP_SWITCH_BACKGROUND);
		    	break;
			}
		    case R_STR_SOUNDS:
		    {
			    lText = lResources.getText(R.string.R_STR_SOUNDS);
		    	break;
			}
		    case R_STR_SOUNDS_OFF:
		    {
			    lText = lResources.getText(R.string.R_STR_SOUNDS_OFF);
		    	break;
			}
		    case R_STR_SOUNDS_LOW:
		    {
			    lText = lResources.getText(R.string.R_STR_SOUNDS_LOW);
		    	break;
			}
		    case R_STR_SOUNDS_MEDIUM:
		    {
			    lText = lResources.getText(R.string.R_STR_SOUNDS_MEDIUM);
		    	break;
			}
		    case R_STR_SOUNDS_HIGH:
		    {
			    lText = lResources.getText(R.string.R_STR_SOUNDS_HIGH);
		    	break;
			}
		    case R_STR_PIECE_INFO:
		    {
			    lText = lResources.getText(R.string.R_STR_PIECE_INFO);
		    	break;
			}
		    case R_STR_GAME_INFO:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_INFO);
		    	break;
			}
		    case R_STR_ADVERT_TEXT:
		    {
			    lText = lResources.getText(R.string.R_STR_ADVERT_TEXT);
		    	break;
			}
		    case R_STR_LANGUAGE_CODE:
		    {
			    lText = lResources.getText(R.string.R_STR_LANGUAGE_CODE);
		    	break;
			}
		    case R_STR_PLAYER:
		    {
			    lText = lResources.getText(R.string.R_STR_PLAYER);
		    	break;
			}
		    case R_STR_PERSON_NO_NAME:
		    {
			    lText = lResources.getText(R.string.R_STR_PERSON_NO_NAME);
		    	break;
			}
		    case R_STR_PERSON_NAME_DIALOG_PROMPT:
		    {
			    lText = lResources.getText(R.string.R_STR_PERSON_NAME_DIALOG_PROMPT);
		    	break;
			}
		    case R_STR_HIGHSCORE_NAME_0:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_NAME_0);
		    	break;
			}
		    case R_STR_HIGHSCORE_NAME_1:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_NAME_1);
		    	break;
			}
		    case R_STR_HIGHSCORE_NAME_2:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_NAME_2);
		    	break;
			}
		    case R_STR_HIGHSCORE_NAME_3:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_NAME_3);
		    	break;
			}
		    case R_STR_HIGHSCORE_NAME_4:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_NAME_4);
		    	break;
			}
		    case R_STR_HIGHSCORE_NAME_5:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_NAME_5);
		    	break;
			}
		    case R_STR_HIGHSCORE_SCORE_0:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_SCORE_0);
		    	break;
			}
		    case R_STR_HIGHSCORE_SCORE_1:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_SCORE_1);
		    	break;
			}
		    case R_STR_HIGHSCORE_SCORE_2:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_SCORE_2);
		    	break;
			}
		    case R_STR_HIGHSCORE_SCORE_3:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_SCORE_3);
		    	break;
			}
		    case R_STR_HIGHSCORE_SCORE_4:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_SCORE_4);
		    	break;
			}
		    case R_STR_HIGHSCORE_SCORE_5:
		    {
			    lText = lResources.getText(R.string.R_STR_HIGHSCORE_SCORE_5);
		    	break;
			}
		    case R_STR_GAME_OVER:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER);
		    	break;
			}
		    case R_STR_GAME_OVER_GENERAL:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER_GENERAL);
		    	break;
			}
		    case R_STR_GAME_OVER_HIGHSCORE:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER_HIGHSCORE);
		    	break;
			}
		    case R_STR_GAME_OVER_NEW_PB:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER_NEW_PB);
		    	break;
			}
		    case R_STR_GAME_OVER_AVG_UP:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER_AVG_UP);
		    	break;
			}
		    case R_STR_GAME_OVER_AVG_DOWN:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER_AVG_DOWN);
		    	break;
			}
		    case R_STR_GAME_OVER_AVG_SAME:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER_AVG_SAME);
		    	break;
			}
		    case R_STR_GAME_OVER_LOSE:
		    {
			    lText = lResources.getText(R.string.R_STR_GAME_OVER_LOSE);
		    	break;
			}
		    case R_STR_RESET_HIGHSCORES_DIALOG_TITLE:
		    {
			    lText = lResources.getText(R.string.R_STR_RESET_HIGHSCORES_DIALOG_TITLE);
		    	break;
			}
		    case R_STR_RESET_HIGHSCORES_DIALOG_INFO:
		    {
			    lText = lResources.getText(R.string.R_STR_RESET_HIGHSCORES_DIALOG_INFO);
		    	break;
			}
		    case R_STR_RESET_STATISTICS_DIALOG_TITLE:
		    {
			    lText = lResources.getText(R.string.R_STR_RESET_STATISTICS_DIALOG_TITLE);
		    	break;
			}
		    case R_STR_RESET_STATISTICS_DIALOG_INFO:
		    {
			    lText = lResources.getText(R.string.R_STR_RESET_STATISTICS_DIALOG_INFO);
		    	break;
			}
		    case R_STR_RESIGN_GAME_TITLE:
		    {
			    lText = lResources.getText(R.string.R_STR_RESIGN_GAME_TITLE);
		    	break;
			}
		    case R_STR_RESIGN_GAME_MESSAGE:
		    {
			    lText = lResources.getText(R.string.R_STR_RESIGN_GAME_MESSAGE);
		    	break;
			}
		    case R_STR_INVALID_MOVE:
		    {
			    lText = lResources.getText(R.string.R_STR_INVALID_MOVE);
		    	break;
			}
		    case R_STR_NO_FURTHER_MOVES:
		    {
			    lText = lResources.getText(R.string.R_STR_NO_FURTHER_MOVES);
		    	break;
			}
		    case R_STR_NO_PIECE_ONSQ:
		    {
			    lText = lResources.getText(R.string.R_STR_NO_PIECE_ONSQ);
		    	break;
			}
		    case R_STR_NO_LEGALMOVES:
		    {
			    lText = lResources.getText(R.string.R_STR_NO_LEGALMOVES);
		    	break;
			}
		    case R_STR_CROSS_PROMO_HEADER:
		    {
			    lText = lResources.getText(R.string.R_STR_CROSS_PROMO_HEADER);
		    	break;
			}
		    case R_STR_CROSS_PROMO_FOOTER:
		    {
			    lText = lResources.getText(R.string.R_STR_CROSS_PROMO_FOOTER);
		    	break;
			}
		    case R_STR_BUY_NOW:
		    {
			    lText = lResources.getText(R.string.R_STR_BUY_NOW);
		    	break;
			}
		    case R_STR_RESTORE:
		    {
			    lText = lResources.getText(R.string.R_STR_RESTORE);
		    	break;
			}
		    case R_STR_REMOVE_ADVERTS:
		    {
			    lText = lResources.getText(R.string.R_STR_REMOVE_ADVERTS);
		    	break;
			}
		    case R_STR_PRODUCT_PRICE:
		    {
			    lText = lResources.getText(R.string.R_STR_PRODUCT_PRICE);
		    	break;
			}
		    case R_STR_LEADERBOARD:
		    {
			    lText = lResources.getText(R.string.R_STR_LEADERBOARD);
		    	break;
			}
		    case R_STR_LB_SCORE:
		    {
			    lText = lResources.getText(R.string.R_STR_LB_SCORE);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_1);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_2);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_3:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_3);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_4:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_4);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_5:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_5);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_6:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_6);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_7:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_7);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_8:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_8);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_9:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_9);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_10:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_10);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_11:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_11);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_12:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_12);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_13:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_13);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_14:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_14);
		    	break;
			}
		    case R_STR_CROSS_PROMO_APP_15:
		    {
		    	lText = lResources.getText(R.string.R_STR_CROSS_PROMO_APP_15);
		    	break;
			}
		    case R_STR_SUBMIT:
		    {
		    	lText = lResources.getText(R.string.R_STR_SUBMIT);
		    	break;
			}
		    case R_STR_WORLD:
		    {
		    	lText = lResources.getText(R.string.R_STR_WORLD);
		    	break;
			}
		    case R_STR_COUNTRY:
		    {
		    	lText = lResources.getText(R.string.R_STR_COUNTRY);
		    	break;
			}
		    case R_STR_24HRS:
		    {
		    	lText = lResources.getText(R.string.R_STR_24HRS);
		    	break;
			}
		    case R_STR_FRIENDS:
		    {
		    	lText = lResources.getText(R.string.R_STR_FRIENDS);
		    	break;
			}
		    case R_STR_NO_SCORES_AVAILABLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_NO_SCORES_AVAILABLE);
		    	break;
			}
		    case R_STR_APP_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_APP_TITLE);
		    	break;
			}
		    case R_STR_APP_VERSION_INFO:
		    {
		    	lText = lResources.getText(R.string.R_STR_APP_VERSION_INFO);
		    	break;
			}
		    case R_STR_RATE_APP:
		    {
		    	lText = lResources.getText(R.string.R_STR_RATE_APP);
		    	break;
			}
		    case R_STR_SCORE:
		    {
		    	lText = lResources.getText(R.string.R_STR_SCORE);
		    	break;
			}
		    case R_STR_BEST:
		    {
		    	lText = lResources.getText(R.string.R_STR_BEST);
		    	break;
			}
		    case R_STR_GAME_COMPLETE_INFO_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_GAME_COMPLETE_INFO_1);
		    	break;
			}
		    case R_STR_GAME_COMPLETE_INFO_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_GAME_COMPLETE_INFO_2);
		    	break;
			}
		    case R_STR_GAME_COMPLETE_INFO_3:
		    {
		    	lText = lResources.getText(R.string.R_STR_GAME_COMPLETE_INFO_3);
		    	break;
			}
		    case R_STR_GAME_COMPLETE_INFO_4:
		    {
		    	lText = lResources.getText(R.string.R_STR_GAME_COMPLETE_INFO_4);
		    	break;
			}
		    case R_STR_GAME_COMPLETE_INFO_5:
		    {
		    	lText = lResources.getText(R.string.R_STR_GAME_COMPLETE_INFO_5);
		    	break;
			}
		    case R_STR_DETAILS:
		    {
		    	lText = lResources.getText(R.string.R_STR_DETAILS);
		    	break;
			}
		    case R_STR_PRIVACY_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_PRIVACY_1);
		    	break;
			}
		    case R_STR_PRIVACY_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_PRIVACY_2);
		    	break;
			}
		    case R_STR_PRIVACY:
		    {
		    	lText = lResources.getText(R.string.R_STR_PRIVACY);
		    	break;
			}
		    case R_STR_CONSENT:
		    {
		    	lText = lResources.getText(R.string.R_STR_CONSENT);
		    	break;
			}			
		    case R_STR_TICKETS_REQUIRED_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_TICKETS_REQUIRED_TITLE);
		    	break;
			}
		    case R_STR_TICKETS_REQUIRED_INFO:
		    {
		    	lText = lResources.getText(R.string.R_STR_TICKETS_REQUIRED_INFO);
		    	break;
			}
		    case R_STR_NO_ADVERT_AVAILABLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_NO_ADVERT_AVAILABLE);
		    	break;
			}
		    case R_STR_BUY_TICKETZ_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_BUY_TICKETZ_TITLE);
		    	break;
			}
		    case R_STR_BUY_TICKETS_INFO:
		    {
		    	lText = lResources.getText(R.string.R_STR_BUY_TICKETS_INFO);
		    	break;
			}
		    case R_STR_BUY_250_TICKETZ:
		    {
		    	lText = lResources.getText(R.string.R_STR_BUY_250_TICKETZ);
		    	break;
			}
		    case R_STR_BUY_500_TICKETZ:
		    {
		    	lText = lResources.getText(R.string.R_STR_BUY_500_TICKETZ);
		    	break;
			}
		    case R_STR_BUY_1000_TICKETZ:
		    {
		    	lText = lResources.getText(R.string.R_STR_BUY_1000_TICKETZ);
		    	break;
			}
		    case R_STR_INSUFFICIENT_TICKETZ:
		    {
		    	lText = lResources.getText(R.string.R_STR_INSUFFICIENT_TICKETZ);
		    	break;
			}
		    case R_STR_CLUBS_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_CLUBS_TITLE);
		    	break;
			}
		    case R_STR_TOURNAMENTS_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_TOURNAMENTS_TITLE);
		    	break;
			}
		    case R_STR_TTYPE_PLAYERS:
		    {
		    	lText = lResources.getText(R.string.R_STR_TTYPE_PLAYERS);
		    	break;
			}
		    case R_STR_TTYPE_TIME:
		    {
		    	lText = lResources.getText(R.string.R_STR_TTYPE_TIME);
		    	break;
			}
		    case R_STR_TTYPE_TIME_REMAINING:
		    {
		    	lText = lResources.getText(R.string.R_STR_TTYPE_TIME_REMAINING);
		    	break;
			}
		    case R_STR_TTYPE_STARTS_IN:
		    {
		    	lText = lResources.getText(R.string.R_STR_TTYPE_STARTS_IN);
		    	break;
			}
		    case R_STR_TTYPE_MAX_ENTRANTS:
		    {
		    	lText = lResources.getText(R.string.R_STR_TTYPE_MAX_ENTRANTS);
		    	break;
			}
		    case R_STR_TOURNAMENT_RESULTS_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_TOURNAMENT_RESULTS_TITLE);
		    	break;
			}
		    case R_STR_TPLAYED_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_TITLE);
		    	break;
			}
		    case R_STR_TPLAYED_PLAYED:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_PLAYED);
		    	break;
			}
		    case R_STR_TPLAYED_FIRST:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_FIRST);
		    	break;
			}
		    case R_STR_TPLAYED_SECOND:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_SECOND);
		    	break;
			}
		    case R_STR_TPLAYED_THIRD:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_THIRD);
		    	break;
			}
		    case R_STR_TPLAYED_ABANDONED:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_ABANDONED);
		    	break;
			}
		    case R_STR_TPLAYED_NORESULT:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_NORESULT);
		    	break;
			}
		    case R_STR_TPLAYED_TICKETZ:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_TICKETZ);
		    	break;
			}
		    case R_STR_TPLAYED_WAITING:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_WAITING);
		    	break;
			}
		    case R_STR_TPLAYED_INFO_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_INFO_1);
		    	break;
			}
		    case R_STR_TPLAYED_INFO_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_TPLAYED_INFO_2);
		    	break;
			}
		    case R_STR_RESULTS_INFO_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_RESULTS_INFO_1);
		    	break;
			}
		    case R_STR_RESULTS_INFO_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_RESULTS_INFO_2);
		    	break;
			}
		    case R_STR_NEW_CLUB:
		    {
		    	lText = lResources.getText(R.string.R_STR_NEW_CLUB);
		    	break;
			}
		    case R_STR_DELETE_CLUB:
		    {
		    	lText = lResources.getText(R.string.R_STR_DELETE_CLUB);
		    	break;
			}
		    case R_STR_EDIT_CLUB:
		    {
		    	lText = lResources.getText(R.string.R_STR_EDIT_CLUB);
		    	break;
			}
		    case R_STR_JOIN_CLUB:
		    {
		    	lText = lResources.getText(R.string.R_STR_JOIN_CLUB);
		    	break;
			}
		    case R_STR_CLUBNAME_DIALOG_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_CLUBNAME_DIALOG_TITLE);
		    	break;
			}
		    case R_STR_DELETE_CLUB_DIALOG_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_DELETE_CLUB_DIALOG_TITLE);
		    	break;
			}
		    case R_STR_DELETE_CLUB_DIALOG_INFO:
		    {
		    	lText = lResources.getText(R.string.R_STR_DELETE_CLUB_DIALOG_INFO);
		    	break;
			}
		    case R_STR_ATTENTION:
		    {
		    	lText = lResources.getText(R.string.R_STR_ATTENTION);
		    	break;
			}
		    case R_STR_UNABLE_TO_COMMUNICATE_INFO:
		    {
		    	lText = lResources.getText(R.string.R_STR_UNABLE_TO_COMMUNICATE_INFO);
		    	break;
			}
		    case R_STR_BUSY_COMMUNICATING:
		    {
		    	lText = lResources.getText(R.string.R_STR_BUSY_COMMUNICATING);
		    	break;
			}
		    case R_STR_ABANDON_TOURNAMENT_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_ABANDON_TOURNAMENT_1);
		    	break;
		    }
		    case R_STR_ABANDON_TOURNAMENT_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_ABANDON_TOURNAMENT_2);
		    	break;
		    }
		    case R_STR_IGNORE:
		    {
		    	lText = lResources.getText(R.string.R_STR_IGNORE);
		    	break;
		    }
		    case R_STR_REJECT:
		    {
		    	lText = lResources.getText(R.string.R_STR_REJECT);
		    	break;
		    }
		    case R_STR_ACCEPT:
		    {
		    	lText = lResources.getText(R.string.R_STR_ACCEPT);
		    	break;
		    }
		    case R_STR_AVAILABLE_CLUBS:
		    {
		    	lText = lResources.getText(R.string.R_STR_AVAILABLE_CLUBS);
		    	break;
			}
		    case R_STR_APPLY_TO_JOIN_CLUB:
		    {
		    	lText = lResources.getText(R.string.R_STR_APPLY_TO_JOIN_CLUB);
		    	break;
			}
		    case R_STR_JOIN_CLUB_REQUEST:
		    {
		    	lText = lResources.getText(R.string.R_STR_JOIN_CLUB_REQUEST);
		    	break;
			}
		    case R_STR_APPLICATION_TO_JOIN_REJECTED:
		    {
		    	lText = lResources.getText(R.string.R_STR_APPLICATION_TO_JOIN_REJECTED);
		    	break;
			}
		    case R_STR_APPLICATION_TO_JOIN_ACCEPTED:
		    {
		    	lText = lResources.getText(R.string.R_STR_APPLICATION_TO_JOIN_ACCEPTED);
		    	break;
			}
		    case R_STR_TOO_MANY_CLUBS:
		    {
		    	lText = lResources.getText(R.string.R_STR_TOO_MANY_CLUBS);
		    	break;
			}
		    case R_STR_CLUB_HELP_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_CLUB_HELP_1);
		    	break;
			}
		    case R_STR_CLUB_HELP_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_CLUB_HELP_2);
		    	break;
			}
		    case R_STR_JOIN_CLUB_HELP_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_JOIN_CLUB_HELP_1);
		    	break;
			}
		    case R_STR_AVAILABLE_CLUB_HELP_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_AVAILABLE_CLUB_HELP_1);
		    	break;
			}
		    case R_STR_AVAILABLE_CLUB_HELP_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_AVAILABLE_CLUB_HELP_2);
		    	break;
			}
		    case R_STR_TAP_TO_COLLECT:
		    {
		    	lText = lResources.getText(R.string.R_STR_TAP_TO_COLLECT);
		    	break;
			}
		    case R_STR_YOUR_BONUS:
		    {
		    	lText = lResources.getText(R.string.R_STR_YOUR_BONUS);
		    	break;
			}
		    case R_STR_BOGOF_TITLE:
		    {
		    	lText = lResources.getText(R.string.R_STR_BOGOF_TITLE);
		    	break;
			}
		    case R_STR_BOGOF_INFO:
		    {
		    	lText = lResources.getText(R.string.R_STR_BOGOF_INFO);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_1:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_1);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_2:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_2);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_3:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_3);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_4:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_4);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_5:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_5);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_6:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_6);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_7:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_7);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_8:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_8);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_9:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_9);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_10:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_10);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_11:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_11);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_12:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_12);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_13:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_13);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_14:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_14);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_15:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_15);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_16:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_16);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_17:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_17);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_18:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_18);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_19:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_19);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_20:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_20);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_21:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_21);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_22:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_22);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_23:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_23);
		    	break;
			}
		    case R_STR_GCLUB_TOURNAMENT_24:
		    {
		    	lText = lResources.getText(R.string.R_STR_GCLUB_TOURNAMENT_24);
		    	break;
			}
		    // Any index without a case, including negative ones and 95 to 97, returns the app
		    // title, so this method never returns null.
		    default:
		    {
		    	lText = lResources.getText(R.string.R_STR_APP_TITLE);
		    	break;
			}
		}

    	// toString turns the CharSequence from getText into plain text and drops any styling spans
    	// it carried.
    	return(lText.toString());
    }

	/**
	 * Returns 1 for EJniGetIntIsSignedIn and -1 for every other id; the result depends only on the
	 * id.
	 */
	public int fromJNIGetInteger(int aIntegerId)
	{
		if (aIntegerId == EJniGetIntIsSignedIn)
		{
			return(1);
		}

		return(-1);
	}
	
    /**
     * Native methods implemented through JNI. The window and banner sizes given to JNIResize use
     * the packed width-low, height-high form built in onSurfaceChanged, and the calls that take
     * aPixels receive the shared iPixels buffer.
     */
    private native void JNIInit(String aFilename, String aRootDir, int aFlags, int[] aPixels);
	private native void JNIResize(int aWindowSize, int aBannerSize, int[] aPixels);
	private native void JNIRender();
	private native void JNIHandleCommand(int aCommand, int[] aPixels);
	private native void JNIExternalize();
	private native void JNIKeyEvent(int aKeyEvent, int aInputEvent, int[] aPixels);
	private native void JNIPointerEvent(int aPointerEvent, int aXPosition, int aYPosition, int[] aPixels);
	private native void JNISetBitmapInfo(int aBitmapId, int aTextureId, int aWidth, int aHeight);
	
}
