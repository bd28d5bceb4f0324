/*
 * Records or edits the parking berths along one road, where each berth has a number, one of four
 * layout types, a length and two surveyed end points A and B. The caller supplies a road object
 * and a position in its berth list. Position -1 opens an empty form through newView, and any other
 * value loads that berth through initView. A repeating request fills in the current position and
 * precision readouts, which the take-A/B buttons copy into the form. Save and delete build a
 * modified copy of the whole road, send it with the setroads command, and adopt the copy only when
 * the server accepts it. The index field is shared by every handler: a value in [0, size) points
 * at a saved berth, and a value equal to size marks an unsaved new berth.
 */
package com.bravitia.ebikehelper;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeView;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.BindViews;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClicks;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.RoadsData;
import com.bravitia.ebikehelper.http.model.data.RtkPosData;
import com.bravitia.ebikehelper.utils.DistanceUtils;
import com.bravitia.ebikehelper.utils.Utils;
import com.bravitia.ebikehelper.view.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 编辑泊位标定
 */
@Layout(R.layout.activity_edit_berth)
@NavigationBarBackgroundColorRes(R.color.white)
@DarkStatusBarTheme(true)
@SwipeBack(true)
public class EditBerthActivity extends MyBaseActivity {

  @BindView(R.id.tl)
  TitleLayout titleLayout;
  @BindView(R.id.bt_new)
  ShapeButton btNew;
  @BindView(R.id.bt_next)
  ShapeButton btNext;
  @BindView(R.id.bt_previous)
  ShapeButton btPrevious;
  @BindView(R.id.tv_num)
  TextView tvNum;
  @BindView(R.id.tv_len)
  TextView tvLen;
  @BindViews({R.id.bt_type1, R.id.bt_type2, R.id.bt_type3, R.id.bt_type4})
  List<ShapeButton> mBtBerthType;
  @BindView(R.id.iv_bg)
  ImageView ivBg;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.tv_no)
  TextView tvNo;
  /**
   * Maps each type label to its button position; a berth's stored type must be one of these four
   * keys, because the lookup result is unboxed straight into switchType.
   */
  private Map<String, Integer> mapBerthType = new HashMap<>();
  /**
   * The order matches bt_type1..bt_type4 and the cases in switchType, so position i gives both the
   * label and the button for that type.
   */
  private String[] berthTypes = new String[]{"一字型", "非字型", "正斜", "反斜"};
  /**
   * Label written into the berth on save; switchType keeps it in step with the highlighted button.
   */
  private String berthSelectType = berthTypes[0];
  @BindView(R.id.et_input)
  ShapeEditText etInput;
  @BindView(R.id.bt_up)
  ShapeButton btUp;
  @BindView(R.id.bt_down)
  ShapeButton btDown;
  @BindView(R.id.v_a)
  ShapeView vA;
  @BindView(R.id.bt_take_a)
  ShapeButton btTakeA;
  @BindView(R.id.tv_a_title)
  TextView tvATitle;
  @BindView(R.id.tv_a_loc)
  TextView tvALoc;
  @BindView(R.id.ll_a)
  ShapeLinearLayout llA;
  @BindView(R.id.v_b)
  ShapeView vB;
  @BindView(R.id.bt_take_b)
  ShapeButton btTakeB;
  @BindView(R.id.tv_b_title)
  TextView tvBTitle;
  @BindView(R.id.tv_b_loc)
  TextView tvBLoc;
  @BindView(R.id.ll_b)
  ShapeLinearLayout llB;
  @BindView(R.id.tv_delete)
  TextView tvDelete;
  @BindView(R.id.tv_resume)
  TextView tvResume;
  @BindView(R.id.tv_my_loc)
  TextView tvMyLoc;
  @BindView(R.id.tv_static)
  TextView tvStatic;
  @BindView(R.id.bt_save)
  ShapeButton btSave;
  @BindView(R.id.tv_static_ab)
  TextView tvStaticAB;
  @BindView(R.id.tv_static_unit)
  TextView tvStaticUnit;

  /**
   * Road being edited, including its berth list; it is replaced only by the copy that a successful
   * setroads call sent.
   */
  private RoadsData.ItemsBean mBean;
  /**
   * Position in mBean's berth list; while an unsaved new berth is on screen it equals the list
   * size, which save and delete test for.
   */
  private int index;

  @Override
  public void initDatas(JumpParameter parameter) {
    mapBerthType.put("一字型", 0);
    mapBerthType.put("非字型", 1);
    mapBerthType.put("正斜", 2);
    mapBerthType.put("反斜", 3);
    // An index of -1 from the caller means add; any other value must be a valid position, because
    // initView reads that element.
    mBean = (RoadsData.ItemsBean) parameter.get("bean");
    index = parameter.getInt("index");
    tvName.setText(mBean.getName());
    tvNo.setText("道路编号：" + mBean.getId());
    if (index == -1) {
      newView();
    } else {
      initView();
    }
    // Polling starts in both modes so the take-A/B buttons always have a reading to copy.
    getRtk();
  }

  @Override
  public void initViews() {

  }

  @Override
  public void setEvents() {

  }

  /**
   * Fills the form from the saved berth at index and gives the take buttons the re-record style.
   * For example, index 0 of 3 berths shows "泊位序号：1/3". Index must lie in [0, size). This is the
   * only place the navigation, new and resume controls are made visible.
   */
  private void initView() {
    titleLayout.getTvTitle().setText("编辑泊位标定");
    tvNum.setText("泊位序号：" + (index + 1) + "/" + mBean.getBerthlist().size());
    tvLen.setText(mBean.getBerthlist().get(index).getBerthlen() + "");
    // The stored type label is turned back into its button position, e.g. "正斜" gives 2.
    switchType(mapBerthType.get(mBean.getBerthlist().get(index).getBerttype()));
    etInput.setText(mBean.getBerthlist().get(index).getBerthno());
    vA.getShapeDrawableBuilder().setSolidColor(0xFF9EE99E).setStrokeColor(0xFF1ABC9C).intoBackground();
    vB.getShapeDrawableBuilder().setSolidColor(0xFF9EE99E).setStrokeColor(0xFF1ABC9C).intoBackground();
    tvATitle.setText("已记录泊位A点");
    tvBTitle.setText("已记录泊位B点");
    tvALoc.setText(mBean.getBerthlist().get(index).getHeadpos());
    tvBLoc.setText(mBean.getBerthlist().get(index).getTailpos());
    tvATitle.setTextColor(0xFF1ABC9C);
    tvBTitle.setTextColor(0xFF1ABC9C);
    llB.setVisibility(View.VISIBLE);
    btTakeA.setText("重新记录泊位A点");
    btTakeB.setText("重新记录泊位B点");
    btTakeA.getShapeDrawableBuilder().setSolidColor(0xFFF3F3F3).setStrokeColor(0xFFBAC1C7).intoBackground();
    btTakeA.getTextColorBuilder().setTextColor(0xFF000000).intoTextColor();
    btTakeB.getShapeDrawableBuilder().setSolidColor(0xFFF3F3F3).setStrokeColor(0xFFBAC1C7).intoBackground();
    btTakeB.getTextColorBuilder().setTextColor(0xFF000000).intoTextColor();
    btPrevious.setVisibility(View.VISIBLE);
    btNext.setVisibility(View.VISIBLE);
    btNew.setVisibility(View.VISIBLE);
    tvResume.setVisibility(View.VISIBLE);
  }

  /**
   * Moves index one past the last saved berth and resets the form to placeholders; with 3 saved
   * berths index becomes 3 and the counter reads "4/4". Navigation, new and resume are hidden, so
   * this state is left only by saving or through the delete control.
   */
  private void newView() {
    titleLayout.getTvTitle().setText("新增泊位标定");
    index = mBean.getBerthlist().size();
    tvNum.setText("泊位序号：" + (index + 1) + "/" + (mBean.getBerthlist().size() + 1));
    tvLen.setText("0");
    // Defaults the type to that of the last saved berth, or to the first type when the road has
    // none.
    switchType(mBean.getBerthlist().size() > 0 ? mapBerthType.get(mBean.getBerthlist().get(mBean.getBerthlist().size() - 1).getBerttype()) : 0);
    vA.getShapeDrawableBuilder().setSolidColor(0xFFE46C6D).setStrokeColor(0xFFE9453F).intoBackground();
    vB.getShapeDrawableBuilder().setSolidColor(0xFFF2F2F2).setStrokeColor(0xFFB8B9C0).intoBackground();
    tvATitle.setText("正在标记泊位A点");
    tvBTitle.setText("正在标记泊位B点");
    // Save and the take handlers recognise an unrecorded point by this placeholder containing
    // "走到对应点".
    tvALoc.setText("走到对应点，点击记录标记");
    tvBLoc.setText("走到对应点，点击记录标记");
    tvATitle.setTextColor(0xFFE9453F);
    tvBTitle.setTextColor(0xFFE9453F);
    // The B row stays hidden until A has been recorded.
    llB.setVisibility(View.GONE);
    btTakeA.setText("记录泊位A点");
    btTakeB.setText("记录泊位B点");
    btTakeA.getShapeDrawableBuilder().setSolidColor(0xFF0066FF).setStrokeColor(0xFF0066FF).intoBackground();
    btTakeA.getTextColorBuilder().setTextColor(0xFFffffff).intoTextColor();
    btTakeB.getShapeDrawableBuilder().setSolidColor(0xFF0066FF).setStrokeColor(0xFF0066FF).intoBackground();
    btTakeB.getTextColorBuilder().setTextColor(0xFFffffff).intoTextColor();
    btNext.setVisibility(View.GONE);
    btPrevious.setVisibility(View.GONE);
    btNew.setVisibility(View.GONE);
    tvResume.setVisibility(View.GONE);
  }

  @OnClicks({R.id.tv_delete, R.id.tv_resume})
  public void berthOperate(View v) {
    switch (v.getId()) {
      // Reloads the saved values of the current berth, discarding unsaved edits; tv_resume is
      // visible only in edit mode, so index is a saved position here.
      case R.id.tv_resume:
        initView();
        break;
      case R.id.tv_delete:
        // A new unsaved berth has nothing to delete on the server. With no saved berths this only
        // warns; otherwise the draft is dropped by stepping back to the last saved berth, e.g.
        // index 3 of 3 becomes 2.
        if (index == mBean.getBerthlist().size()) {
          if (mBean.getBerthlist().size() == 0) {
            TipDialog.show("无泊位，无法删除新建中泊位", WaitDialog.TYPE.WARNING);
          } else {
            index--;
            initView();
          }
        } else {
          // For a saved berth the removal is applied to a copy and sent with isAdd false, and
          // setRoads then repositions index.
          MessageDialog.show("提示", "当前删除数据操作为不可逆操作，您确定要删除此泊位吗?", "确定", "取消")
                  .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                      // bean is a copy of mBean, so the local list keeps the berth until the
                      // server has accepted the delete.
                      RoadsData.ItemsBean bean = new Gson().fromJson(new Gson().toJson(mBean), RoadsData.ItemsBean.class);
                      bean.getBerthlist().remove(index);
                      setRoads(false, bean);
                      return false;
                    }
                  });

        }
        break;
    }
  }

  @OnClicks({R.id.bt_type1, R.id.bt_type2, R.id.bt_type3, R.id.bt_type4})
  public void berthType(View v) {
    switch (v.getId()) {
      case R.id.bt_type1:
        switchType(0);
        break;
      case R.id.bt_type2:
        switchType(1);
        break;
      case R.id.bt_type3:
        switchType(2);
        break;
      case R.id.bt_type4:
        switchType(3);
        break;
    }
  }

  @OnClicks({R.id.bt_up, R.id.bt_down})
  public void berthAddSubtract(View v) {
    switch (v.getId()) {
      case R.id.bt_up:
        String numAdd = Utils.berthAdd(etInput.getText().toString());
        if (numAdd.equals("")) {
          TipDialog.show("泊位号非法,无法自动计算,请手动填写", WaitDialog.TYPE.ERROR);
        } else {
          etInput.setText(numAdd);
        }
        break;
      case R.id.bt_down:
        String numSub = Utils.berthSub(etInput.getText().toString());
        if (numSub.equals("")) {
          TipDialog.show("泊位号非法,无法自动计算,请手动填写", WaitDialog.TYPE.ERROR);
        } else {
          etInput.setText(numSub);
        }
        break;
    }
  }

  @OnClicks({R.id.bt_take_a, R.id.bt_take_b})
  public void berthTakeAB(View v) {
    switch (v.getId()) {
      case R.id.bt_take_a: {
        // Latest position written by the polling callback; it is empty after a failed poll, and
        // that case is refused below.
        String aLatLng = tvMyLoc.getText().toString();
        if (aLatLng.length() > 0) {
          tvALoc.setText(aLatLng);
          tvATitle.setText("已记录泊位A点");
          tvATitle.setTextColor(0xFF1ABC9C);
          // Recording A reveals the B row so that B can be taken next.
          llB.setVisibility(View.VISIBLE);
          vA.getShapeDrawableBuilder().setSolidColor(0xFF9EE99E).setStrokeColor(0xFF1ABC9C).intoBackground();
          String locA = tvALoc.getText().toString();
          String locB = tvBLoc.getText().toString();
          // Placeholder text becomes "" so only recorded points reach the distance calculation;
          // the length is recomputed whenever either point is retaken.
          locA = locA.contains("走到对应点") ? "" : locA;
          locB = locB.contains("走到对应点") ? "" : locB;
          int distance = DistanceUtils.setDistance(locA, locB);
          tvLen.setText(distance + "");
        } else {
          TipDialog.show("当前坐标为空,无法设置", WaitDialog.TYPE.WARNING);
        }
        break;
      }
      case R.id.bt_take_b: {
        String bLatLng = tvMyLoc.getText().toString();
        if (bLatLng.length() > 0) {
          tvBLoc.setText(bLatLng);
          tvBTitle.setText("已记录泊位B点");
          tvBTitle.setTextColor(0xFF1ABC9C);
          llB.setVisibility(View.VISIBLE);
          vB.getShapeDrawableBuilder().setSolidColor(0xFF9EE99E).setStrokeColor(0xFF1ABC9C).intoBackground();
          String locA = tvALoc.getText().toString();
          String locB = tvBLoc.getText().toString();
          // Same placeholder handling as for A, so taking B before A passes an empty A.
          locA = locA.contains("走到对应点") ? "" : locA;
          locB = locB.contains("走到对应点") ? "" : locB;
          int distance = DistanceUtils.setDistance(locA, locB);
          tvLen.setText(distance + "");
        } else {
          TipDialog.show("当前坐标为空,无法设置", WaitDialog.TYPE.WARNING);
        }
        break;
      }
    }
  }


  @OnClicks({R.id.bt_new, R.id.bt_previous, R.id.bt_next, R.id.bt_save})
  public void berthNewSave(View v) {
    switch (v.getId()) {
      case R.id.bt_new:
        newView();
        break;
      case R.id.bt_previous:
        // At the first berth index drops to -1, is reset to 0 and only a warning is shown; the
        // form is not reloaded.
        index--;
        if (index < 0) {
          index = 0;
          TipDialog.show("已经是第一个了", WaitDialog.TYPE.WARNING);
        } else {
          initView();
        }
        break;
      case R.id.bt_next:
        index++;
        // At the last of 3 berths index rises to 3, is reset to 2 and only a warning is shown.
        if (index > mBean.getBerthlist().size() - 1) {
          index = mBean.getBerthlist().size() - 1;
          TipDialog.show("已经是最后一个了", WaitDialog.TYPE.WARNING);
        } else {
          initView();
        }
        break;
      case R.id.bt_save:
        String no = etInput.getText().toString();
        // Checks run in the order number, A point, B point; the first failure shows its warning
        // and nothing is sent.
        if (no.length() > 0) {
          // The precision reading on screen at save time is stored as the berth's mistake; it is
          // "" if the last poll failed.
          String mistake = tvStatic.getText().toString();
          String headPos = tvALoc.getText().toString();
          if (headPos.length() > 0 && !headPos.contains("走到对应点")) {
            String tailPos = tvBLoc.getText().toString();
            if (tailPos.length() > 0 && !tailPos.contains("走到对应点")) {
              String len = tvLen.getText().toString();
              // A Gson round trip gives a separate copy, so mBean is left untouched if the request
              // fails.
              RoadsData.ItemsBean bean = new Gson().fromJson(new Gson().toJson(mBean), RoadsData.ItemsBean.class);
              // When index equals the list size the berth is new and is appended; otherwise the
              // fields of the berth at index are overwritten in place.
              if (index == bean.getBerthlist().size()) {
                RoadsData.ItemsBean.BerthlistBean berthlistBean = new RoadsData.ItemsBean.BerthlistBean();
                berthlistBean.setBerthlen(len);
                berthlistBean.setBerthno(no);
                berthlistBean.setBerttype(berthSelectType);
                berthlistBean.setHeadpos(headPos);
                berthlistBean.setTailpos(tailPos);
                berthlistBean.setMistake(mistake);
                berthlistBean.setReferplateno("");
                bean.getBerthlist().add(berthlistBean);
              } else {
                bean.getBerthlist().get(index).setBerthlen(len);
                bean.getBerthlist().get(index).setBerthno(no);
                bean.getBerthlist().get(index).setBerttype(berthSelectType);
                bean.getBerthlist().get(index).setHeadpos(headPos);
                bean.getBerthlist().get(index).setTailpos(tailPos);
                bean.getBerthlist().get(index).setMistake(mistake);
                bean.getBerthlist().get(index).setReferplateno("");
              }
              // isAdd is true for both new and edited berths; the success path restores the
              // controls and redisplays the berth at index.
              setRoads(true, bean);
            } else {
              TipDialog.show("泊位B点为空,无法保存", WaitDialog.TYPE.WARNING);
            }
          } else {
            TipDialog.show("泊位A点为空,无法保存", WaitDialog.TYPE.WARNING);
          }
        } else {
          TipDialog.show("泊位编号为空,无法保存", WaitDialog.TYPE.WARNING);
        }
        break;
    }
  }

  //获取定位数据
  private void getRtk() {
    // The request is passed to runOnMainCycle with 0 and 2000; each response overwrites the
    // position and precision fields shown on screen.
    runOnMainCycle(new Runnable() {
      @Override
      public void run() {
        CmdApi api = new CmdApi();
        api.setCmd("getrtk");
        String json = new Gson().toJson(api);
        EasyHttp.post(me).json(json).api(api).request(new HttpCallback<HttpData<RtkPosData>>(null) {
          @Override
          public void onSucceed(HttpData<RtkPosData> data) {
            // The recorded A and B text goes along with the reading, and DistanceUtils reports
            // back through the three callbacks below.
            DistanceUtils.getStaticLatLng(data.getData(), tvALoc.getText().toString(), tvBLoc.getText().toString(), new DistanceUtils.OnListenLatLng() {

              @Override
              public void getNewLatLng(String latLng) {
                tvMyLoc.setText(latLng);
              }

              @Override
              public void getDistance(int distance) {
                // Grades the distance: up to 15 is green "优良", 16 to 25 is olive "一般", and above
                // 25 is red "很差". For example, 20 shows "20" and "cm (一般)" in #707000.
                if (distance <= 15) {
                  tvStatic.setTextColor(Color.parseColor("#007000"));
                  tvStatic.setText(String.valueOf(distance));
                  tvStaticUnit.setText("cm (优良)");
                  tvStaticUnit.setTextColor(Color.parseColor("#007000"));
                } else if (distance <= 25) {
                  tvStatic.setTextColor(Color.parseColor("#707000"));
                  tvStatic.setText(String.valueOf(distance));
                  tvStaticUnit.setText("cm (一般)");
                  tvStaticUnit.setTextColor(Color.parseColor("#707000"));
                } else {
                  tvStatic.setTextColor(Color.RED);
                  tvStatic.setText(String.valueOf(distance));
                  tvStaticUnit.setText("cm (很差)");
                  tvStaticUnit.setTextColor(Color.RED);
                }
              }

              @Override
              public void getDeviation(String deviation) {
                tvStaticAB.setText(deviation);
              }
            });
          }

          @Override
          public void onFail(Exception e) {
            super.onFail(e);
            // Clearing tvMyLoc makes the take-A/B buttons refuse a point until a poll succeeds,
            // and a save made now stores an empty mistake.
            tvMyLoc.setText("");
            tvStatic.setText("");
            tvStaticUnit.setText("");
            tvStaticAB.setText("");
          }
        });
      }
    }, 0, 2000);
  }

  /**
   * Sends the whole road with setroads and, on success, adopts bean as mBean. isAdd chooses
   * between restoring the controls that newView hid and repositioning index after a delete.
   */
  private void setRoads(boolean isAdd, RoadsData.ItemsBean bean) {
    CmdApi api = new CmdApi();
    api.setCmd("setroads");
    api.setData(bean);
    String json = new Gson().toJson(api);
    EasyHttp.post(me).json(json).api(api).request(new HttpCallback<HttpData<RoadsData>>(this) {
      @Override
      public void onSucceed(HttpData<RoadsData> data) {
        mBean = bean;
        // After an add, index, which held the old size, now points at the appended berth, e.g. 3
        // in a list of 4, so initView shows "4/4".
        if (isAdd) {
          btPrevious.setVisibility(View.VISIBLE);
          btNext.setVisibility(View.VISIBLE);
          btNew.setVisibility(View.VISIBLE);
        } else {
          // After a delete index stays put unless it ran past the end. Deleting index 2 of 3
          // leaves 2 berths and index becomes 1; deleting index 0 of 3 keeps index 0, which now
          // shows the former second berth.
          if (index >= mBean.getBerthlist().size()) {
            // When the last berth was removed the screen goes back to new mode and returns early,
            // so initView never reads the empty list.
            if (mBean.getBerthlist().size() == 0) {
              newView();
              PopTip.show("默认无泊位，自动创建第一个");
              return;
            } else {
              index = mBean.getBerthlist().size() - 1;
            }
          }
        }
        initView();
        PopTip.show(isAdd ? "新增成功" : "删除成功").iconSuccess();
      }
    });
  }

  /**
   * The parameter shadows the berth index field and holds a type position from 0 to 3; a value
   * outside that range fails at the berthTypes lookup. The method sets the selected label,
   * highlights only that button, swaps the background image and slides the markers.
   */
  private void switchType(int index) {
    berthSelectType = berthTypes[index];
    for (int i = 0; i < mBtBerthType.size(); i++) {
      ShapeButton mBt = mBtBerthType.get(i);
      if (index == i) {
        mBt.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.app_main)).setStrokeColor(0x00E4E4E4).intoBackground();
        mBt.getTextColorBuilder().setTextColor(0xFFFFFFFF).intoTextColor();
      } else {
        mBt.getShapeDrawableBuilder().setSolidColor(0x00000000).setStrokeColor(0xFFe4e4e4).intoBackground();
        mBt.getTextColorBuilder().setTextColor(0xFF000000).intoTextColor();
      }
    }
    // Each point's marker and its row get the same offset, converted from dp, so they move
    // together; type 0 returns all four to 0.
    switch (index) {
      case 0:
        ivBg.setImageResource(R.drawable.ic_berth_type1);
        moveAnimation(vA, "translationY", 0, 300);
        moveAnimation(vB, "translationY", 0, 300);
        moveAnimation(llA, "translationY", 0, 300);
        moveAnimation(llB, "translationY", 0, 300);
        break;
      case 1:
        ivBg.setImageResource(R.drawable.ic_berth_type2);
        moveAnimation(vA, "translationY", AutoSizeUtils.dp2px(me, -32), 300);
        moveAnimation(vB, "translationY", AutoSizeUtils.dp2px(me, 19), 300);
        moveAnimation(llA, "translationY", AutoSizeUtils.dp2px(me, -32), 300);
        moveAnimation(llB, "translationY", AutoSizeUtils.dp2px(me, 19), 300);
        break;
      case 2:
        ivBg.setImageResource(R.drawable.ic_berth_type3);
        moveAnimation(vA, "translationY", AutoSizeUtils.dp2px(me, -12), 300);
        moveAnimation(vB, "translationY", AutoSizeUtils.dp2px(me, 40), 300);
        moveAnimation(llA, "translationY", AutoSizeUtils.dp2px(me, -12), 300);
        moveAnimation(llB, "translationY", AutoSizeUtils.dp2px(me, 40), 300);
        break;
      case 3:
        ivBg.setImageResource(R.drawable.ic_berth_type4);
        moveAnimation(vA, "translationY", AutoSizeUtils.dp2px(me, -35), 300);
        moveAnimation(vB, "translationY", AutoSizeUtils.dp2px(me, 19), 300);
        moveAnimation(llA, "translationY", AutoSizeUtils.dp2px(me, -35), 300);
        moveAnimation(llB, "translationY", AutoSizeUtils.dp2px(me, 19), 300);
        break;
    }
  }
}
