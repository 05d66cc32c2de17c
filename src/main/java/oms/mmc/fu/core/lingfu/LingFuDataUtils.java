/*
 * Builds the catalogue of charms (LingFu) shown by the screen: nine typed groups whose names come
 * from string arrays, reordered, marked with payment state from stored orders, and packed into
 * rows of three. loadLingFuGroups creates and reorders the groups. buildLingFuWrappers marks each
 * charm's qingfu, kaiguang and jiachi state from OrderHelper orders and packs the groups into
 * LingFuWrapper rows. findPlacedLingFu and findUnusedLingFu search those rows, and they must get
 * the list buildLingFuWrappers returns, whose outer index is type minus one. The class also
 * converts between a flat 1–70 index and a (type, id) pair, and loads and tints a charm's image.
 */
package oms.mmc.fu.core.lingfu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.lib_base.utils.TimeUtils;
import com.velviria.fengshui.lib_base.utils.VideoWatchPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oms.mmc.assets.AssetUtils;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.bean.UserLabel;
import oms.mmc.fu.core.module.order.OrderHelper;
import oms.mmc.fu.core.module.order.PaymentParams;
import oms.mmc.fu.core.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.order.OrderMap;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.PayResultCallback;
import oms.mmc.util.RandomUtils;

public class LingFuDataUtils implements PayResultCallback {

    /**
     * Each row maps a charm id to the number of its image file; orderTable[type - 1][id] gives the
     * number that loadFuBitmap puts before ".jpg". For example, type 1 id 3 reads typeOneOrder[3]
     * = 6, which opens "6.jpg".
     */
    static final int[] typeOneOrder = {0, 1, 2, 6, 7, 8, 3, 4, 5, 9};
    static final int[] typeTwoOrder = {0, 1, 2, 3, 4, 5, 6, 7};
    static final int[] typeThreeOrder = {0, 1, 2, 3};
    static final int[] typeFourOrder = {0, 1, 2, 3, 4, 5, 6};
    static final int[] typeFiveOrder = {0, 1, 7, 3, 4, 5, 6, 2};
    static final int[] typeSixOrder = {0, 1};
    static final int[] typeSevenOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    static final int[] typeEightOrder = {0, 1};
    static final int[] typeNineOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Row k serves type k + 1. Row lengths range from 2 to 12, so an id must be below its row's
     * length or the lookup throws.
     */
    public static final int[][] orderTable = {
            typeOneOrder,
            typeTwoOrder,
            typeThreeOrder,
            typeFourOrder,
            typeFiveOrder,
            typeSixOrder,
            typeSevenOrder,
            typeEightOrder,
            typeNineOrder
    };

    /**
     * The position in this array plus one becomes the module type of every charm built from that
     * string array, so reordering these entries changes every type number.
     */
    private static final int[] fuNameResIds = {
            R.array.fy_dade_lingfu_jinqiancaiyun_names,
            R.array.fy_dade_lingfu_pinganhushen_names,
            R.array.fy_dade_lingfu_wenchangguanyun_names,
            R.array.fy_dade_lingfu_taohuayinyuan_names,
            R.array.fy_dade_lingfu_bihuozhensha_names,
            R.array.fy_dade_lingfu_songzitianding_names,
            R.array.fy_dade_lingfu_taisui_names,
            R.array.fy_dade_lingfu_anjiazhenzhai_names,
            R.array.fy_dade_lingfu_hushen_names};

    /**
     * Static and mutable, so every caller in the process shares one value. It starts at -1.
     */
    public static int selectedType = -1;

    /**
     * Turns a flat charm index into a LingFu carrying only type and id, and toFuIndex undoes it.
     * Each nested test peels off one range, and a range's extra index (70, 69, 68) maps to the
     * last id of its type.
     */
    public static LingFu createLingFu(int index) {
        // Valid indexes are 1–53 and 61–70, and anything else gives null. Callers must handle
        // null.
        if (index < 1 || index > 70 || (index > 53 && index < 61)) {
            return null;
        }
        //  1-10
        if (index < 1 || index > 10) {
            // 11-17
            if ((index < 11 || index > 17) && index != 70) {
                // 18-21
                if ((index < 18 || index > 21) && index != 69) {
                    // 22-28
                    if ((index < 22 || index > 28) && index != 68) {
                        // 29-36
                        if (index < 29 || index > 36) {
                            // 37-38
                            if (index < 37 || index > 38) {
                                // 40-51，其余为 39、52-53、61-67
                                if ((index != 39 && (index < 52 || index > 53)) && (index < 61 || index > 67)) {
                                    // Only 40–51 reach this point: 40–41 become type 8 ids 0–1,
                                    // and 42–51 become type 9 ids 0–9. For example, 45 becomes
                                    // type 9 id 3.
                                    int type;
                                    int id;
                                    if (index < 40 || index > 41) {
                                        type = 9;
                                        id = index - 42;
                                    } else {
                                        type = 8;
                                        id = index - 40;
                                    }
                                    LingFu lingFu = new LingFu();
                                    lingFu.setType(type);
                                    lingFu.setId(id);
                                    return lingFu;
                                } else {
                                    // Type 7 collects the scattered indexes 39, 52–53 and 61–67
                                    // into ids 0, 1–2 and 3–9. For example, 63 becomes id 5.
                                    LingFu lingFu = new LingFu();
                                    lingFu.setType(7);
                                    int id;
                                    if (index == 39) {
                                        id = index - 39;
                                    } else {
                                        if (index >= 52 && index <= 53) {
                                            id = index - 51;
                                        } else {
                                            id = index - 58;
                                        }
                                    }
                                    lingFu.setId(id);
                                    return lingFu;
                                }
                            } else {
                                // Indexes 37–38 become type 6 ids 0–1.
                                LingFu lingFu = new LingFu();
                                lingFu.setType(6);
                                lingFu.setId(index - 37);
                                return lingFu;
                            }
                        } else {
                            // Indexes 29–36 become type 5 ids 0–7.
                            LingFu lingFu = new LingFu();
                            lingFu.setType(5);
                            lingFu.setId(index - 29);
                            return lingFu;
                        }
                    } else {
                        // Indexes 22–28 become type 4 ids 0–6, and index 68 also becomes id 6.
                        LingFu lingFu = new LingFu();
                        lingFu.setType(4);
                        if (index == 68) {
                            lingFu.setId(6);
                        } else {
                            lingFu.setId(index - 22);
                        }
                        return lingFu;
                    }

                } else {
                    // Indexes 18–21 become type 3 ids 0–3, and index 69 also becomes id 3.
                    LingFu lingFu = new LingFu();
                    lingFu.setType(3);
                    if (index == 69) {
                        lingFu.setId(3);
                    } else {
                        lingFu.setId(index - 18);
                    }
                    return lingFu;
                }
            } else {
                // Indexes 11–17 become type 2 ids 0–6, and index 70 becomes id 7.
                LingFu lingFu = new LingFu();
                lingFu.setType(2);
                if (index == 70) {
                    lingFu.setId(7);
                } else {
                    lingFu.setId(index - 11);
                }
                return lingFu;
            }
        } else {
            // Indexes 1–10 become type 1 ids 0–9.
            LingFu lingFu = new LingFu();
            lingFu.setType(1);
            lingFu.setId(index - 1);
            return lingFu;
        }
    }

    /**
     * The inverse of createLingFu. An unknown type, or a negative id under type 7, falls through
     * and returns the id unchanged. Example: type 7 id 5 gives 5 + 58 = 63, and createLingFu(63)
     * gives back type 7 id 5.
     */
    public static int toFuIndex(int type, int id) {
        int fuIndex = id;
        if (type == 1) { //1-10
            fuIndex = id + 1;
        } else if (type == 2) {//11-17, 70
            // Id 7 is the extra entry and maps to 70, not 18. Types 3 and 4 treat their ids 3 and
            // 6 the same way, giving 69 and 68.
            if (id == 7) {
                fuIndex = 70;
            } else {
                fuIndex = id + 11;
            }
        } else if (type == 3) { // 18-21, 69
            if (id == 3) {
                fuIndex = 69;
            } else {
                fuIndex = id + 18;
            }
        } else if (type == 4) {
            if (id == 6) {
                fuIndex = 68;
            } else {
                fuIndex = id + 22;
            }
        } else if (type == 5) {
            fuIndex = id + 29;
        } else if (type == 6) {
            fuIndex = id + 37;
        } else if (type == 7) {
            // 39
            if (id == 0) {
                fuIndex = 39;
            } else if (id == 1) {
                fuIndex = 52;
            } else if (id == 2) {
                fuIndex = 53;
            } else if (id > 2) {
                // Ids 3 and up fill 61–67, matching createLingFu's index - 58.
                fuIndex = id + 58;
            }
        } else if (type == 8) {
            fuIndex = id + 40;
        } else if (type == 9) {
            fuIndex = id + 42;
        }
        return fuIndex;
    }

    /**
     * Reads the nine name arrays in fuNameResIds order and gives each group module type 1, 2, and
     * so on. The groups are then rearranged in place by reorderGroups, so the outer list index is
     * type minus one, except that group 8 also holds copies of type-7 charms.
     */
    public static List<List<LingFu>> loadLingFuGroups(Context context) {
        List<List<LingFu>> list = new ArrayList<>();
        List<LingFu> group;
        int moduleType = 1;
        for (int typeId : fuNameResIds) {
            String[] stringArray = context.getResources().getStringArray(typeId);
            group = createLingFus(context, stringArray, moduleType);
            list.add(group);
            moduleType++;
        }

        // Must run after all nine groups exist, because it reads groups 1, 6 and 8 by position.
        // Its return value is the same list, so it is ignored.
        reorderGroups(list);

        return list;
    }

    /**
     * Collects every order-matched LingFu that OrderHelper.findLingFus reports for each charm in
     * every group. The result is flat and keeps group order.
     */
    public static List<LingFu> getPaidLingFus(Context context) {
        List<LingFu> userPaidLingFus = new ArrayList<>();
        List<OrderMap> orders = OrderHelper.loadOrders(context);
        List<List<LingFu>> fuGroups = loadLingFuGroups(context);
        for (List<LingFu> groups : fuGroups) {
            for (LingFu fu : groups) {// 遍历所有灵符，看看哪些付款了
                List<LingFu> lingFus = OrderHelper.findLingFus(context, fu, orders);
                if (lingFus.size() != 0) {// 有付款的灵符
                    userPaidLingFus.addAll(lingFus);
                }
            }
        }

        String tag = "[DataUtils] 所有支付过的灵符=>>\n" + userPaidLingFus;
        return userPaidLingFus;
    }


    /**
     * 创建所有灵符与订单结果的包裹类
     */
    public static List<List<DadeFuyunItemsCreator.LingFuWrapper>> buildLingFuWrappers(Context context) {
        // Orders are loaded once and reused for every charm, so each charm is matched against the
        // same snapshot.
        List<OrderMap> orders = OrderHelper.loadOrders(context);
        // One flag per type-7 charm with id 0, 1 or 2. A flag is set when that charm is not yet
        // qingfu after matching.
        boolean[] titlePaidTemp = new boolean[3];
        List<List<LingFu>> fuGroups = loadLingFuGroups(context);
        for (List<LingFu> fuGroup : fuGroups) {
            // The index is 1-based, so get uses indexId - 1.
            for (int indexId = 1; indexId <= fuGroup.size(); indexId++) {
                LingFu fu = fuGroup.get(indexId - 1);
                List<LingFu> matchedLingfus = OrderHelper.findLingFus(context, fu, orders); // 根据订单找出此符相关付款订单
                if (matchedLingfus == null) {
                    matchedLingfus = new ArrayList<>();
                }
                // Stores the matches on the charm itself. hasMatchedList and isRowComplete later
                // read this list to decide whether a slot is taken, so it is never left null.
                fu.list = matchedLingfus;

                // 付款
                if (fu.list.size() != 0) { // 有付款的灵符
                    // The state moves in one direction: once the charm is jiachi, later orders
                    // change nothing. While it is kaiguang, only jiachi can still be added. Qingfu
                    // is checked only while neither higher state is set.
                    for (LingFu o : fu.list) { // 遍历付款订单
                        if (!fu.isJiachi()) {
                            if (!fu.isKaiguang()) {
                                if (!fu.isQingfu()) {
                                    if (o.isQingfu()) {
                                        // The key joins the order's fuId, "#", fuName, the size of
                                        // the order's own list (0 when null) and the QING pay
                                        // type. For example, fuId 5, name "A" and a two-entry list
                                        // give "5#A2" followed by QING. The key must match the one
                                        // used when the video watch time was saved.
                                        String wishLabel = o.fuId + "#" + o.fuName + (o.list == null ? 0 : o.list.size()) + PaymentParams.PayType.QING;
                                        boolean isWatchVideoToday = TimeUtils.isToday(VideoWatchPrefs.getInstance().getDadeWatchVideoTime(wishLabel));
                                        boolean isKaiguang = o.isKaiguang();
                                        boolean isJiachi = o.isJiachi();
                                        // An order that is qingfu counts only if a video was
                                        // watched today under this key or ads are disabled, so
                                        // with ads on and no video today the charm stays not
                                        // qingfu.
                                        if (isWatchVideoToday || !GmAdManager.Companion.getInstanceLazy().isAdEnabled()) {
                                            fu.setQingfu();
                                        }
                                        // 已开光或加持的也视为已请福
                                        if (isKaiguang || isJiachi) {
                                            fu.setQingfu();
                                        }
                                    }
                                }
                                // This sits outside the qingfu test, so an order can make the
                                // charm kaiguang even when the charm was already qingfu.
                                if (o.isKaiguang()) {
                                    fu.setKaiguang();
                                }
                            }
                            if (o.isJiachi()) {
                                fu.setJiachi();
                            }
                        }
                    }
                }

                // Only type-7 charms with ids 0–2 feed the title flags. Other ids and types are
                // ignored here.
                if (fu.getType() == 7) {
                    if (fu.getId() == 0) {
                        if (!fu.isQingfu()) { // 如果未支付
                            titlePaidTemp[0] = true;
                        }
                    } else if (fu.getId() == 1) {
                        if (!fu.isQingfu()) { // 如果未支付
                            titlePaidTemp[1] = true;
                        }
                    } else if (fu.getId() == 2) {
                        if (!fu.isQingfu()) { // 如果未支付
                            titlePaidTemp[2] = true;
                        }
                    }
                }
            }

        }

        // adjustGroups returns the list it is given, and the rows are then built from it.
        adjustGroups(fuGroups, titlePaidTemp);
        return getOrCreateTypedGroup(fuGroups);
    }

    /**
     * get row span,
     *
     * @param type 灵符重新排过序的type
     * @param id   灵符重新排过序的id
     */
    public static int getSlotSpan(int type, int id) {
        // The number of row slots a charm occupies: 3 for type 7 id 4; 2 for type 1 id 2, every
        // type-4 id except 1, type 5 id 2, and type 8 id 1; 1 for everything else. Ids are taken
        // after reorderGroups.
        int result = 1;
        if (type == 7 && id == 4) {
            result = 3;
        } else if (type == 1 && id == 2
                || type == 4 && id != 1
                || type == 5 && id == 2
                || type == 8 && id == 1) {
            result = 2;
        }
        return result;
    }

    private static List<List<DadeFuyunItemsCreator.LingFuWrapper>> getOrCreateTypedGroup(
            List<List<LingFu>> fuGroups) {
        // Packs each group into rows of three. Positions 1, 2 and 3 (1-based) go to left, centre
        // and right. A group of 7 gives two full rows and a third row with only left set, so
        // callers must allow null centre and right.
        List<List<DadeFuyunItemsCreator.LingFuWrapper>> lingFuWrapperGroup = new ArrayList<>();
        for (List<LingFu> fuGroup : fuGroups) {
            List<DadeFuyunItemsCreator.LingFuWrapper> wrappers = new ArrayList<>();
            DadeFuyunItemsCreator.LingFuWrapper wrapper = null;
            for (int i = 1; i <= fuGroup.size(); i++) {
                if (wrapper == null) {
                    wrapper = new DadeFuyunItemsCreator.LingFuWrapper();
                }
                LingFu fu = fuGroup.get(i - 1);
                // Position 3 closes the row and clears wrapper, so the next position starts a new
                // wrapper.
                int mod = i % 3;
                switch (mod) {
                    case 0:
                        wrapper.right = fu;
                        wrappers.add(wrapper);
                        wrapper = null;
                        break;
                    case 1:
                        wrapper.left = fu;
                        break;
                    case 2:
                        wrapper.centre = fu;
                        break;
                    default:
                        break;
                }
            }
            // Adds the unfinished last row when the group size is not a multiple of three. An
            // empty group gives an empty row list.
            if (wrapper != null) {
                wrappers.add(wrapper);
            }
            lingFuWrapperGroup.add(wrappers);
        }
        return lingFuWrapperGroup;
    }

    /**
     * Receives the title flags from buildLingFuWrappers and returns the same group list unchanged.
     */
    private static List<List<LingFu>> adjustGroups(List<List<LingFu>> fuGroups, boolean[] flags) {
        return fuGroups;
    }


    /**
     * Ids follow array order from 0. Labels are applied while the id is still the array position,
     * before reorderGroups moves anything.
     */
    private static List<LingFu> createLingFus(Context context, String[] stringArray, int moduleType) {
        List<LingFu> list = new ArrayList<>();
        int fuId = 0;
        for (int i = 0; i < stringArray.length; i++) {
            String name = stringArray[i];
            LingFu fu = new LingFu();
            fu.fuName = name;
            fu.setType(moduleType);
            fu.setId(fuId);
            applyUserLabels(context, fu, moduleType, fuId);
            fuId++;
            list.add(fu);
        }
        return list;
    }

    /**
     * Assuming group 6 (type 7) holds ids 0–12 in order, the swaps give
     * 6,7,3,4,2,5,0,1,8,9,10,11,12. Copies of ids 12,11,10,8,5,2,1,0 are then put at the front of
     * group 8, and the removals leave group 6 as 6,7,3,4,9,12. These are the same ids that
     * findPlacedLingFu looks up in group 8. get(12) needs at least 13 entries.
     */
    private static List<List<LingFu>> reorderGroups(List<List<LingFu>> fuGroups) {
        List<LingFu> hushenFus = fuGroups.get(6);
        List<LingFu> shunianFus = fuGroups.get(8);

        Collections.swap(hushenFus, 0, 6);
        Collections.swap(hushenFus, 1, 7);
        Collections.swap(hushenFus, 2, 3);
        Collections.swap(hushenFus, 3, 4);

        // Each insert uses a fixed position, so the order of these lines is the order of the
        // copies in group 8. They read positions after the swaps, not the original ids.
        shunianFus.add(0, hushenFus.get(12).clone());
        shunianFus.add(1, hushenFus.get(11).clone());
        shunianFus.add(2, hushenFus.get(10).clone());
        shunianFus.add(3, hushenFus.get(8).clone());
        shunianFus.add(4, hushenFus.get(5).clone());
        shunianFus.add(5, hushenFus.get(4).clone());
        shunianFus.add(6, hushenFus.get(7).clone());
        shunianFus.add(7, hushenFus.get(6).clone());

        // Each remove shifts later items left, so five removals at 4 drop 2,5,0,1,8, and the two
        // at 5 then drop 10 and 11.
        hushenFus.remove(4);
        hushenFus.remove(4);
        hushenFus.remove(4);
        hushenFus.remove(4);
        hushenFus.remove(4);
        hushenFus.remove(5);
        hushenFus.remove(5);

        // Swapping position k with 7 for k = 0..6 moves the item at 7 to the front and shifts the
        // rest right: 0..7 becomes 7,0,1,…,6. This needs at least eight entries.
        List<LingFu> fojiaFus = fuGroups.get(1);
        Collections.swap(fojiaFus, 0, 7);
        Collections.swap(fojiaFus, 1, 7);
        Collections.swap(fojiaFus, 2, 7);
        Collections.swap(fojiaFus, 3, 7);
        Collections.swap(fojiaFus, 4, 7);
        Collections.swap(fojiaFus, 5, 7);
        Collections.swap(fojiaFus, 6, 7);
        return fuGroups;
    }

    /**
     * Retries with the drawn row removed from choices until a row with a free slot is found; when
     * every row is full it returns an empty row.
     */
    private static List<DadeFuyunItemsCreator.LingFuWrapper> pickAvailableRow(
            List<List<DadeFuyunItemsCreator.LingFuWrapper>> wrappers, List<Integer> choices) {
        if (choices.isEmpty()) {
            return new ArrayList<>();
        }
        // A row counts as usable when at least one of its slots has no matched orders.
        int rand = pickRandomIndex(choices);
        List<DadeFuyunItemsCreator.LingFuWrapper> result = wrappers.get(rand);
        boolean canUse = !isRowComplete(result);
        if (canUse) {
            return result;
        }

        // Removes the drawn row from the caller's list, so the caller's choices shrink. Each
        // recursion removes one more row, which bounds the depth by the number of choices.
        Iterator<Integer> iterator = choices.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == rand) {
                iterator.remove();
            }
        }
        return pickAvailableRow(wrappers, choices);
    }

    /**
     * 从0-8随机抽一个在【choices】中的数字
     */
    private static int pickRandomIndex(List<Integer> choices) {
        // Redraws from RandomUtils.randomBetween(0, 8) until the value is in choices. The caller
        // must pass a non-empty list, which pickAvailableRow ensures.
        int rand = (int) RandomUtils.randomBetween(0L, 8L);
        for (Integer choice : choices) {
            if (rand == choice) {
                return rand;
            }
        }
        return pickRandomIndex(choices);
    }

    /**
     * Returns null, and prints the stack trace, when the asset is missing or cannot be opened.
     * Callers must close a stream that is not null.
     */
    public static InputStream openAssetStream(Context context, String assetType, String fileName) {
        InputStream stream = null;
        try {
            stream = AssetUtils.openAsset(context, assetType, fileName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }

    public static Bitmap loadFuBitmap(Context context, LingFu lingFu) {
        Bitmap bitmap;
        String folder;
        String fuName;

        // Some type-7 ids use drawables. For ids 3, 6, 7 and 9 the drawable id is a base resource
        // id plus fiveFuIndex, so those variants need ids that follow the base in sequence.
        if (lingFu.getType() == 7 && lingFu.getId() == 3) {
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.fy_gerenfu1 + lingFu.fiveFuIndex)).getBitmap();

        } else if (lingFu.getType() == 7 && lingFu.getId() == 6) { //招财符
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.fy_zhaocaifu1 + lingFu.fiveFuIndex)).getBitmap();

        } else if (lingFu.getType() == 7 && lingFu.getId() == 7) { //连理大顺符
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.fy_lldashunfu1 + lingFu.fiveFuIndex)).getBitmap();

        } else if (lingFu.getType() == 7 && lingFu.getId() == 9) {
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.fy_fubao1 + lingFu.fiveFuIndex)).getBitmap();

        } else if (lingFu.getType() == 7 && lingFu.getId() == 11) { //顺年课
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.lingji_lf_shunian)).getBitmap();
        } else if (lingFu.getType() == 7 && lingFu.getId() == 12) {    //牛年课
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.lingji_lf_niunian)).getBitmap();
        } else {
            // load from assets
            folder = context.getResources().getStringArray(R.array.fy_lingfu_data_items)[lingFu.getType() - 1];
            // Other charms come from assets: the folder is entry type - 1 of fy_lingfu_data_items,
            // and the file is the orderTable number. For example, type 5 id 2 gives
            // typeFiveOrder[2] = 7, so the file is "7.jpg".
            fuName = String.valueOf(orderTable[lingFu.getType() - 1][lingFu.getId()]) + ".jpg";
            if (DebugConfig.DEBUG) {
                String tag = "[lingfu data] assetFile= " + folder + ", fuName= " + fuName;
            }

            // The stream is closed in finally even if decoding throws, and a close error is only
            // printed.
            InputStream stream = openAssetStream(context, folder, fuName);
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Every path, drawable or asset, goes through the same tint.
        return tintBitmap(context, bitmap);
    }

    /**
     * @param type type，分类index
     * @param id   id，分类下灵符的index
     */
    public static LingFu findPlacedLingFu(List<List<DadeFuyunItemsCreator.LingFuWrapper>> paidLingFuWrappers, int type, int id) {
        // type is the 0-based group index here, and the LingFu type passed on below is type + 1.
        // Type-7 ids 0–2, 5, 8, 10, 11 and 12 are searched in group 8, where reorderGroups put
        // copies of them.
        List<DadeFuyunItemsCreator.LingFuWrapper> row = paidLingFuWrappers.get(type);
        // 类型7中的部分灵符放在第9组
        if (type == 6 && (id <= 2 || id == 5 || id == 8 || id == 10 || id == 11 || id == 12)) {
            row = paidLingFuWrappers.get(8);
        }
        return findLingFuInRow(type + 1, row, id);
    }

    /**
     * Checks each row's left, centre and right in order, matching both id and type, so a copy of a
     * type-7 charm in group 8 is still found by its type 7. Returns null when nothing matches.
     */
    public static LingFu findLingFuInRow(int type, List<DadeFuyunItemsCreator.LingFuWrapper> wrappers, int id) {
        LingFu lingFu = null;
        for (DadeFuyunItemsCreator.LingFuWrapper wrapper : wrappers) {
            if (wrapper.left != null && wrapper.left.getId() == id && wrapper.left.getType() == type) {
                return wrapper.left;
            }
            if (wrapper.centre != null && wrapper.centre.getId() == id && wrapper.centre.getType() == type) {
                return wrapper.centre;
            }
            lingFu = wrapper.right;
            if (lingFu == null) {
                continue;
            }
            if (lingFu.getId() == id && lingFu.getType() == type) {
                return lingFu;
            }
        }
        return null;
    }

    /**
     * type is the 0-based group index. Type-7 ids 0–2, 5 and 8 are redirected to group 8. A set of
     * ids that differs from findPlacedLingFu's picks a different group for ids 10–12.
     */
    public static LingFu findUnusedLingFu(List<List<DadeFuyunItemsCreator.LingFuWrapper>> paidLingFuWrappers, int type, int id) {
        // 类型7中的部分灵符放在第9组
        int choiceType = type;
        if (choiceType == 6 && (id <= 2 || id == 5 || id == 8)) {
            choiceType = 8;
        }
        List<DadeFuyunItemsCreator.LingFuWrapper> wrappers = paidLingFuWrappers.get(choiceType);
        // If the chosen group still has a slot with no matched orders, the first such slot in row
        // order (left, centre, right) is returned.
        boolean canUse = !isRowComplete(wrappers);
        if (canUse) {
            for (DadeFuyunItemsCreator.LingFuWrapper wrapper : wrappers) {
                if (wrapper.left != null && !hasMatchedList(wrapper.left)) {
                    return wrapper.left;
                }
                if (wrapper.centre != null && !hasMatchedList(wrapper.centre)) {
                    return wrapper.centre;
                }

                if (wrapper.right != null && !hasMatchedList(wrapper.right)) {
                    return wrapper.right;
                }
            }
        } else {
            // 该组已满，随机从其他组中取
            List<Integer> choices = new ArrayList<>();
            // Offers every other group from 0 to 8 as a random fallback. pickAvailableRow returns
            // an empty list when all of them are full, and then this method returns null.
            for (int i = 0; i < 9; i++) {
                if (choiceType != i) {
                    choices.add(i);
                }
            }
            List<DadeFuyunItemsCreator.LingFuWrapper> emptyWrappers = pickAvailableRow(paidLingFuWrappers, choices);
            for (DadeFuyunItemsCreator.LingFuWrapper wrapper : emptyWrappers) {
                if (wrapper.left != null && !hasMatchedList(wrapper.left)) {
                    return wrapper.left;
                }
                if (wrapper.centre != null && !hasMatchedList(wrapper.centre)) {
                    return wrapper.centre;
                }

                if (wrapper.right != null && !hasMatchedList(wrapper.right)) {
                    return wrapper.right;
                }
            }
        }
        return null;

    }

    /**
     * A charm counts as taken when its matched-order list is non-null and non-empty.
     */
    private static boolean hasMatchedList(LingFu lingFu) {
        return lingFu.list != null && lingFu.list.size() != 0;
    }

    /**
     * Empty rows and null slots never make a group incomplete, so a group with no charms reports
     * complete.
     */
    private static boolean isRowComplete(List<DadeFuyunItemsCreator.LingFuWrapper> paidLingFuWrappers) {
        for (DadeFuyunItemsCreator.LingFuWrapper wrapper : paidLingFuWrappers) {
            if (wrapper.left != null && !hasMatchedList(wrapper.left)) {
                return false;
            }
            if (wrapper.centre != null && !hasMatchedList(wrapper.centre)) {
                return false;
            }

            if (wrapper.right != null && !hasMatchedList(wrapper.right)) {
                return false;
            }
        }
        return true;
    }

    public static Bitmap tintBitmap(Context context, Bitmap inBitmap) {
        // Copies every pixel into a new ARGB_8888 bitmap of the same size. Only light pixels
        // change; every other pixel keeps its colour and alpha.
        int inBitmapLength = inBitmap.getWidth() * inBitmap.getHeight();
        int[] inPixels = new int[inBitmapLength];
        inBitmap.getPixels(inPixels, 0, inBitmap.getWidth(), 0, 0, inBitmap.getWidth(), inBitmap.getHeight());
        Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int[] outPixels = new int[inBitmapLength];
        int indexLength;
        int temp;
        int red, green, blue, alpha;

        for (indexLength = 0; indexLength < inBitmapLength; indexLength++) {
            temp = inPixels[indexLength];
            red = Color.red(temp);
            green = Color.green(temp);
            blue = Color.blue(temp);
            alpha = Color.alpha(temp);
            // A light pixel has red and green above 200 and blue of at least 95. Its alpha is set
            // from blue alone: blue 95 gives 255, blue 175 gives 80 × 255 / 160 = 127, and blue
            // 255 gives 0. The result always stays within 0–255.
            if (red > 200 && green > 200 && blue >= 95) {
                alpha = (255 - blue) * 255 / 160;// 浅色背景按蓝色分量变透明
                outPixels[indexLength] = Color.argb(alpha, red, green, blue);
                continue;
            } else {
                outPixels[indexLength] = Color.argb(alpha, red, green, blue);
            }
        }
        // The input bitmap is not changed, and callers get the new one.
        outBitmap.setPixels(outPixels, 0, outBitmap.getWidth(), 0, 0, outBitmap.getWidth(), outBitmap.getHeight());
        return outBitmap;
    }

    /**
     * 设置灵符的标签、新标识和热门标识
     */
    private static void applyUserLabels(Context context, LingFu lingFu, int type, int id) {
        boolean isNew = false;
        boolean maskHot = false;

        String labelName1 = null;
        String labelTime = null;
        String labelAddr = null;
        String lableWish = null;

        // Every charm gets the four generic labels first. The cases below may replace the name or
        // add a second label.
        lingFu.userLabel = new UserLabel();
        lingFu.userLabel.labelName = context.getString(R.string.fy_dade_lingfu_label_name);
        lingFu.userLabel.labelTime = context.getString(R.string.fy_dade_lingfu_label_time);
        lingFu.userLabel.labelAddr = context.getString(R.string.fy_dade_lingfu_label_addr);
        lingFu.userLabel.lableWish = context.getString(R.string.fy_dade_lingfu_label_wish);

        // 以上是通用几个标签，以下是特殊需求标签
        switch (type) {
            // Types and ids are the pre-reorder values from createLingFus. Type 1 id 2 gets a
            // different first name and a second label that reuses the generic time, address and
            // wish.
            case 1:
                isNew = id >= 3 && id <= 4;
                maskHot = id == 5 || id == 8;
                if (id == 2) {
                    lingFu.userLabel.labelName = context.getString(R.string.fy_dade_lingfu_jinqiancaiyun_label_zhai);
                    labelName1 = context.getString(R.string.fy_dade_lingfu_jinqiancaiyun_label_qian);
                    labelTime = lingFu.userLabel.labelTime;
                    labelAddr = lingFu.userLabel.labelAddr;
                    lableWish = lingFu.userLabel.lableWish;
                }
                break;

            case 2:
                maskHot = id == 5;
                isNew = id == 7;
                break;

            case 3:
                isNew = id == 3;
                break;

            case 4:
                maskHot = id == 1;
                isNew = id == 6;
                // Type 4 ids 0, 2, 3, 4 and 5 get a second label name. Only those ids copy the
                // generic time, address and wish, and ids 1 and 6 get no second label.
                if (id == 0 || id == 2) {
                    labelName1 = context.getString(R.string.fy_dade_lingfu_taohuayinyuan_label_lian);
                } else if (id == 3) {
                    labelName1 = context.getString(R.string.fy_dade_lingfu_taohuayinyuan_label_parter);
                } else if (id == 4 || id == 5) {
                    labelName1 = context.getString(R.string.fy_dade_lingfu_taohuayinyuan_label_xiang);
                }
                if (labelName1 != null) {
                    labelTime = lingFu.userLabel.labelTime;
                    labelAddr = lingFu.userLabel.labelAddr;
                    lableWish = lingFu.userLabel.lableWish;
                }
                break;

            case 5:
                // Type 5 id 2 gets a second label with no name but its own time and address. That
                // is still enough to create the linked label.
                if (id == 2) {
                    isNew = true;
                    labelTime = context.getString(R.string.fy_dade_lingfu_bihuozhensha_label_time);
                    labelAddr = context.getString(R.string.fy_dade_lingfu_bihuozhensha_label_addr);
                    lableWish = lingFu.userLabel.lableWish;
                }
                maskHot = id == 5;
                break;

            case 6:
                isNew = id == 1;
                break;

            case 7:
                // Type 7 marks ids 3, 4 and 11 as hot and ids 6, 7, 9 and 12 as new, with no extra
                // labels.
                if (id == 11 || id == 4 || id == 3) {
                    maskHot = true;
                }
                if (id == 6 || id == 7 || id == 9 || id == 12) {
                    isNew = true;
                }
                break;

            case 8:
                maskHot = id == 0;
                isNew = id == 1 || id == 2;
                if (id == 1) {
                    lingFu.userLabel.labelName = context.getString(R.string.fy_dade_lingfu_anjiazhenzhai_label_name1);
                    labelName1 = context.getString(R.string.fy_dade_lingfu_anjiazhenzhai_label_name2);
                    labelTime = lingFu.userLabel.labelTime;
                    labelAddr = lingFu.userLabel.labelAddr;
                    lableWish = lingFu.userLabel.lableWish;
                }
                break;

            case 9:
                break;
        }

        if (isNew) {
            lingFu.setNew();
        }
        if (maskHot) {
            // setMaskHot is only called with true, so a charm never has hot cleared here.
            lingFu.setMaskHot(maskHot);
        }
        //多一个标签
        if (!TextUtils.isEmpty(labelName1) || !TextUtils.isEmpty(labelTime) || !TextUtils.isEmpty(labelAddr)) {
            // The second label is chained through next. When neither a second name, time nor
            // address is set, next keeps whatever the new UserLabel holds by default.
            UserLabel nextLabel = new UserLabel();
            nextLabel.labelName = labelName1;
            nextLabel.labelTime = labelTime;
            nextLabel.labelAddr = labelAddr;
            nextLabel.lableWish = lableWish;
            lingFu.userLabel.next = nextLabel;
        }
    }

}
