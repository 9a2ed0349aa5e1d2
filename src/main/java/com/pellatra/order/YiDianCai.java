package com.pellatra.order;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pellatra.adapters.ItemBtnAdapter;
import com.pellatra.andex.BaseActivity;
import com.pellatra.andex.view.SimpleDialog;
import com.pellatra.dialog.ChoosePayDialog;
import com.pellatra.dialog.MemberDialog;
import com.pellatra.dialog.QiCuiDialog;
import com.pellatra.dialog.RelateListMemberDialog;
import com.pellatra.dialog.RelateMemberDialog;
import com.pellatra.dialog.TipsDialog;
import com.pellatra.entity.ChuCaiFangShi;
import com.pellatra.entity.TingMianLouCen;
import com.pellatra.entity.ZheKou;
import com.pellatra.interfaces.RequestFlagListener;
import com.pellatra.model.DianCaiGongNengModel;
import com.pellatra.model.JieSuanModel;
import com.pellatra.model.MemberModel;
import com.pellatra.sqlite.UseDatabase;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * @Descibe:主类,点菜
 */
public class YiDianCai extends BaseActivity implements View.OnClickListener, RequestFlagListener {

    /**
     * Public so other screens can match on them. Keep the two values distinct, or a caller cannot
     * tell a print result from a plain one.
     */
    public static final int RESULTCODE = 666;
    public static final int RESULTCODE_PRINT = 667;
    boolean isExpanded = false;
    //广播
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * These three fields are static, so every instance of this screen shares one value, and the
     * value outlives any single instance. A write from one instance is seen by all.
     */
    public static double SondanMoney = 0;
    public static double WsongdanMoney = 0;
    public static int SongdanNum = 0;
    /**
     * 初始化布局控件  开始
     */
    TextView title;
    String yd_id;
    ImageView btn_back;
    ImageView menubtn;
    SlidingMenu slideMenu;
    ListView lvOrdered;
    Button btnFinish;
    TextView txtJiesuan;
    TextView txtSongdandayin;
    TextView btnExpandMore;
    TextView cplx;
    LinearLayout llA;
    View view;
    TextView cuicai;
    TextView qicai;

    Button kwyaoqiu;
    Button editdelete;
    Button btnChucai;
    Button btn_huantai;
    TextView btn_leibietongji;
    Button btn_line;
    ImageView btn_huiyuan;
    ImageView clear;
    ImageView btn_more;
    EditText txtSearchKey;
    LinearLayout llFunctionButtons;
    Button lstaocan, btn_print, btn_jiesuan;
    Button btn_blue_print;//蓝牙打印
    //备注菜品
    ImageView beizhuBtn;
    TextView hyinfo;

    TextView cwlx;
    /**
     * 初始化布局控件  结束
     */

    /**
     * 变量初始化  开始
     */
    public String deskId = "";//桌台id
    /**
     * Like deskId, this starts as an empty string, not null.
     */
    private String orderId = "";//订单id
    /**
     * Held as the text "0", not as a number.
     */
    public String OrderztInfo = "0";
    Use we = new Use();
    UseDatabase usedatabase;

    int TiHuan = 0;
    String nums[];
    public boolean isPreCouponAndNoAtonceSongDan = false;//券商品是否已经优惠并发送
    String deskName;
    String deskpeople;
    int people;
    int deskStatus = 0;// 桌台状态
    /**
     * 变量初始化  结束
     */

    /**
     * 列表、适配器、对象等初始化 开始
     */
    //用于搜索框
    EditText serchdesk;
    /**
     * 多选座台
     */
    private TextView selbingtaidesk;
    GridView tmlcgrildview;
    private PopupWindow mypopupWindow;
    private RecyclerView recyclerView;
    private LinearLayout linerEdittext;
    private Button sdnoprint;
    AlertDialog customDialog;
    LocalOrder localOrder;
    JSONArray jorderItems;
    SimpleDialog sdlg;
    Dialog dialog;
    Dialog pDialog;
    OdViewAdapter adapter;

    GridView listdesk;
    ZuoTaiAdapter ztadapter;

    /**
     * These lists are created with the field, so they are empty, not null, before anything fills
     * them.
     */
    ArrayList<ChuCaiFangShi> clist = new ArrayList<ChuCaiFangShi>();
    ArrayList<String> ccfsname = new ArrayList<String>();
    ArrayList<String> ccfsid = new ArrayList<String>();
    ArrayList<String> KouweiName = new ArrayList<String>();
    ArrayList<String> KouweiId = new ArrayList<String>();
    PopupWindow qcpopupWindow;
    PopupWindow qctitleWindow;
    JSONArray ddarray = new JSONArray();
    /**
     * 列表、适配器、对象等初始化 结束
     */

    private List<String> DaYin = new ArrayList<>();

    private boolean isSongDan = true;//送单是否打印单据

    private boolean isusebluetooth = false;
    private double jiesuan_price = 0;//用于对外传递的结算金额
    private boolean isPaySucess;//是否支付成功
    private boolean isJieSuan;//是否结算
    private boolean isAddDish, isMember, isLine;

    //会员
    private MemberModel memberModel;

    private RelateMemberDialog relateMemberDialog;
    private RelateListMemberDialog relateListMemberDialog;
    private MemberDialog memberDialog;
    /*付款选择模式 Dialog*/
    private ChoosePayDialog choosePayDialog;
    private TipsDialog tipsDialog;
    private QiCuiDialog qiCuiDialog;
    private DrawerView draw1;
    /*非大班的类型（团购，挂账等）*/
    private JieSuanModel jieSuanModel;

    private RelativeLayout layoutHeader;

    private List<DianCaiGongNengModel> btnNameList = new ArrayList<>();
    private GridLayout gridLayout;
    //头部选择状态栏的座台名称
    private TextView nowselect;
    private String orderDesc = "";
    private MulZtSelectAdapter muladapter;
    private PopupWindow bingpopuWindow;
    String SelectLb = "";
    private String ydc;
    private ImageView imagebing;
    private GridView zkgrild;
    private TextView bingtaidesk;
    private TextView invisable;
    private TextView titleselect;
    private GridLayoutManager layoutManager;
    private ItemBtnAdapter itemBtnAdapter;
    ZheKou zkmb;
    private List<TingMianLouCen> Atmlc = new ArrayList<>();
    String TmId;
    String Order_ZtId;
    private String allZhuoTaiid = "";
    private String ChangeId = "";
    private boolean isjiazuo = false;
    private List<String> MulSelectZtName = new ArrayList<>();

    private List<String> MulSelectZtID = new ArrayList<String>();
    private List<String> MulSelelctTmlcID = new ArrayList<>();
    private List<String> MySelectID = new ArrayList<>();
    SelectDishAdapter dishadapter = null;
    KouweiAdapter mykwadapter = null;

    /**
     * Non-static inner class, so each receiver keeps a reference to the enclosing activity for as
     * long as it is registered.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "update_yidian_cai" action refreshes the order list; any other action is
            // ignored. The sender must use exactly this string, case included.
            if (intent.getAction().equals("update_yidian_cai")) {
                updateOrderListView(false);
            }
        }
    }
}
