/*
 * Provides a scrollable form for creating or editing a Goety ritual recipe. On the first layout
 * pass, an existing RitualRecipe is unpacked into the screen's fields. Every later pass rebuilds
 * all widgets and carries over the text typed into the previous edit boxes; the rows shown depend
 * on the chosen ritual factory's path and on two on/off toggles. Selection buttons open a separate
 * selection screen with a callback that stores the choice and returns to this same instance.
 * Rendering moves each widget to its recorded base Y minus scrollOffset and draws labels in the
 * same row order. onSave turns the state into recipe JSON, checks it with the Goety ritual
 * serializer, writes it through RecipeExporter and swaps it into RecipeReloadListener.
 */
package com.calledex.visual_recipe_edit_goety.client.screen;

import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.CraftTypeSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.EnchantmentSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.EntitySelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.GenericTagSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.ItemSelectionScreen;
import com.calledex.visual_recipe_edit_goety.client.screen.selection.RitualFactorySelectionScreen;
import com.calledex.visual_recipe_edit_goety.util.CommonTags;
import com.calledex.visual_recipe_edit_goety.util.RecipeExporter;
import com.calledex.visual_recipe_edit_goety.util.RecipeReloadListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

/**
 * The layout pass (m_7856_) and the render pass (m_88315_) each walk the same row sequence on
 * their own. A row added, removed or made conditional in one must be mirrored in the other, or
 * labels drift away from their widgets.
 */
public class RitualRecipeEditScreen extends Screen {
    // ---------- 输入框 ----------
    private EditBox recipeIdInput;

    // ---------- 选择状态 ----------
    private String selectedCraftType = "";
    /**
     * Registry key of the chosen ritual factory. Only its path decides which effect rows appear
     * and which JSON keys are written; for example goety:craft gives the path craft and shows the
     * output item row.
     */
    private ResourceLocation selectedFactoryId = ResourceLocation.fromNamespaceAndPath("goety", "craft");
    /**
     * Cached text of selectedFactoryId for the factory label, set again wherever the id changes.
     */
    private String factoryDisplayName = selectedFactoryId.toString();
    /**
     * Null means no output has been chosen, and onSave then writes the placeholder result item.
     */
    private Item selectedOutputItem = null;
    /**
     * Non-null only while the craft factory's row is built; the other factory branches null it, so
     * onSave falls back to a count of 1.
     */
    private EditBox outputCountInput;               // 可编辑的输出数量
    /**
     * Starting activation item for new recipes; when editing, it is replaced by the first stack of
     * the existing recipe's activation ingredient.
     */
    private Item selectedActivationItem = Items.f_42585_;
    private EditBox soulCostInput;
    private EditBox durationInput;
    private EditBox summonLifeInput;

    /**
     * Entity for factories whose path starts with summon; ignored on save for any other factory
     * path.
     */
    private EntityType<?> summonEntity = null;

    // 实体转换效果字段
    private String convertTag = "";
    /**
     * Edit box references like this one live across layout passes only so their text can be copied
     * into the next pass; they are nulled when their row is cleared.
     */
    private EditBox convertDisplayName;
    /**
     * Entity the converted mob becomes. It goes into the JSON only inside the convert branch, but
     * the exporter receives it whenever it is set.
     */
    private EntityType<?> convertInto = null;

    // 附魔效果字段
    private Enchantment enchantment = null;
    /**
     * XP level cost box for the enchant factory; empty or non-numeric text saves as 0.
     */
    private EditBox xpLevelCost;

    // 定位结构效果字段
    private String locateStructureTag = "";
    /**
     * Display text box for the locate factory's structure; its text is shared with the
     * structure-condition display through savedLocateDisplay.
     */
    private EditBox locateStructureDisplayName;

    // -------------------- 功能开关 --------------------
    // 献祭开关
    private boolean enableSacrifice = false;
    /**
     * Tag id as text, as returned by a GenericTagSelectionScreen. An empty string means none was
     * picked, and the sacrifice block is then left out of the JSON even with the toggle on.
     */
    private String sacrificeTag = "";
    private EditBox sacrificeDisplayName;

    // 结构条件开关
    // 注意：定位结构仪式本身通过 factoryId 识别，不需要开关
    private boolean enableStructure = false;
    /**
     * Structure tag for the condition toggle. It is written under the same structure_to_locate key
     * as the locate factory, so it is only used for non-locate factories.
     */
    private String structureConditionTag = "";
    private EditBox structureConditionDisplayName;

    /**
     * One slot per material row, in row order. Null marks an empty slot, which is skipped on save.
     * MaterialEntry objects refer to slots by index.
     */
    private final List<Item> ingredients = new ArrayList<>();
    private MaterialList materialList;

    /**
     * Null for a new recipe. When set, it seeds the first layout pass, supplies the namespace of
     * the saved id, and names the old entry to remove on save.
     */
    private RitualRecipe initialRecipe = null;
    /**
     * Guards the one-time load from initialRecipe, so later layout passes keep the user's edits
     * instead of reloading the recipe over them.
     */
    private boolean isFirstLoad = true;

    /**
     * Pixels the page is scrolled down, kept within 0..maxScroll.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    /**
     * Unscrolled Y just below the save button area; used for maxScroll and for the scrollbar thumb
     * size.
     */
    private int contentBottom = 0;

    /**
     * Unscrolled Y of each widget registered through addButton or createEditBox. Every frame, the
     * render pass moves the widget to this value minus scrollOffset. The material list is not in
     * this map and scrolls through updateScrollPosition.
     */
    private final Map<AbstractWidget, Integer> widgetBaseY = new HashMap<>();

    // 布局常量
    private static final int LABEL_X = 20;
    private static final int FIELD_X = 130;
    private static final int FIELD_WIDTH = 160;
    /**
     * Each ordinary row advances ROW_HEIGHT + ROW_SPACING = 29 px, in both the layout and the
     * label pass.
     */
    private static final int ROW_HEIGHT = 25;
    private static final int ROW_SPACING = 4;
    private static final int TOP_MARGIN = 30;
    private static final int BOTTOM_MARGIN = 20;
    /**
     * Fixed height of the material list band; rows beyond it scroll inside the list.
     */
    private static final int MATERIAL_LIST_HEIGHT = 90;

    /** 新建仪式配方 */
    public RitualRecipeEditScreen() {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.add_ritual"));
    }

    /** 编辑已有仪式配方 */
    public RitualRecipeEditScreen(RitualRecipe existing) {
        super(Component.m_237115_("screen.visual_recipe_edit_goety.edit_ritual"));
        // Only read by the first layout pass and by onSave; the screen never writes back into this
        // recipe.
        this.initialRecipe = existing;
    }

    /**
     * Rebuilds the whole form. It first picks starting values, then lays rows out top-down with a
     * running y and records each widget's base Y. The saved* locals carry text into the new edit
     * boxes, because the old boxes are replaced on every pass.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();
        // Must be emptied along with the widgets; otherwise boxes from the last pass would still
        // be repositioned during render.
        widgetBaseY.clear();

        // Defaults for a brand-new recipe. They are overwritten below, either from the recipe or
        // from the previous edit boxes.
        String savedRecipeId = "";
        String savedSoulCost = "10";
        String savedDuration = "60";
        String savedSummonLife = "-1";
        String savedSacrificeDisplay = "";
        String savedConvertDisplay = "";
        String savedLocateDisplay = "";
        String savedXpCost = "0";
        int savedOutputCount = 1;

        // First pass for an existing recipe. It resets every effect and toggle field, then reads
        // values back out of the recipe.
        if (isFirstLoad && initialRecipe != null) {
            ingredients.clear();
            summonEntity = null;
            convertTag = "";
            convertDisplayName = null;
            convertInto = null;
            enchantment = null;
            xpLevelCost = null;
            locateStructureTag = "";
            locateStructureDisplayName = null;
            enableSacrifice = false;
            sacrificeTag = "";
            sacrificeDisplayName = null;
            enableStructure = false;
            structureConditionTag = "";
            structureConditionDisplayName = null;

            savedRecipeId = initialRecipe.m_6423_().m_135815_();
            // Only the last path segment is shown; for example rituals/summon_zombie becomes
            // summon_zombie. onSave rebuilds the full id from this text plus the old namespace.
            if (savedRecipeId.contains("/")) savedRecipeId = savedRecipeId.substring(savedRecipeId.lastIndexOf('/') + 1);
            selectedFactoryId = initialRecipe.getRitualType();
            factoryDisplayName = selectedFactoryId.toString();
            selectedCraftType = initialRecipe.getCraftType();
            // Takes the first stack of the activation ingredient and falls back to the default
            // when the ingredient has none.
            selectedActivationItem = Arrays.stream(initialRecipe.getActivationItem().m_43908_())
                    .findFirst().map(ItemStack::m_41720_).orElse(Items.f_42585_);
            // The result stack supplies both the output item and the starting count.
            selectedOutputItem = initialRecipe.m_8043_(null).m_41720_();
            savedOutputCount = initialRecipe.m_8043_(null).m_41613_();
            // 加载材料列表
            for (Ingredient ing : initialRecipe.m_7527_()) {
                // Only the first matching stack of each ingredient is kept, so an ingredient with
                // several alternatives reopens as a single item. An ingredient with no stacks
                // becomes an empty slot.
                ingredients.add(ing.m_43908_().length > 0 ? ing.m_43908_()[0].m_41720_() : null);
            }
            savedSoulCost = String.valueOf(initialRecipe.getSoulCost());
            savedDuration = String.valueOf(initialRecipe.getDuration());
            savedSummonLife = String.valueOf(initialRecipe.getSummonLife());
            // Effect fields are restored by factory path with the same tests the layout uses:
            // summon and convert by prefix, enchant and locate by exact match.
            String factoryPath = initialRecipe.getRitualType().m_135815_();
            if (factoryPath.startsWith("summon")) {
                summonEntity = initialRecipe.getEntityToSummon();
            } else if (factoryPath.startsWith("convert")) {
                if (initialRecipe.getEntityToConvert() != null) {
                    convertTag = initialRecipe.getEntityToConvert().f_203868_().toString();
                    savedConvertDisplay = initialRecipe.getEntityToConvertDisplayName();
                }
                convertInto = initialRecipe.getEntityToConvertInto();
            } else if (factoryPath.equals("enchant")) {
                enchantment = initialRecipe.getEnchantment();
                savedXpCost = String.valueOf(initialRecipe.getXPLevelCost());
            } else if (factoryPath.equals("locate")) {
                if (initialRecipe.getStructureTag() != null) {
                    locateStructureTag = initialRecipe.getStructureTag().f_203868_().toString();
                    savedLocateDisplay = initialRecipe.getStructureName();
                }
            }
            // ---- 恢复开关状态 ----
            if (initialRecipe.getEntityToSacrifice() != null) {
                enableSacrifice = true;
                sacrificeTag = initialRecipe.getEntityToSacrifice().f_203868_().toString();
                savedSacrificeDisplay = initialRecipe.getEntityToSacrificeDisplayName();
            }
            // 仅对非 locate 仪式恢复 condition 开关
            if (initialRecipe.getStructureTag() != null && !factoryPath.equals("locate")) {
                enableStructure = true;
                structureConditionTag = initialRecipe.getStructureTag().f_203868_().toString();
                savedLocateDisplay = initialRecipe.getStructureName();
            }
        } else {
            // Covers later passes and the first pass for a new recipe. Typed text is carried over
            // from the previous edit boxes, which still hold the user's input.
            if (recipeIdInput != null) savedRecipeId = recipeIdInput.m_94155_();
            if (soulCostInput != null) savedSoulCost = soulCostInput.m_94155_();
            if (durationInput != null) savedDuration = durationInput.m_94155_();
            if (summonLifeInput != null) savedSummonLife = summonLifeInput.m_94155_();
            if (convertDisplayName != null) savedConvertDisplay = convertDisplayName.m_94155_();
            if (xpLevelCost != null) savedXpCost = xpLevelCost.m_94155_();
            if (sacrificeDisplayName != null) savedSacrificeDisplay = sacrificeDisplayName.m_94155_();
            // The locate box and the structure-condition box share one saved display string; the
            // locate box wins when both references are set.
            if (locateStructureDisplayName != null) savedLocateDisplay = locateStructureDisplayName.m_94155_();
            else if (structureConditionDisplayName != null) savedLocateDisplay = structureConditionDisplayName.m_94155_();
            // Keeps at least one material row. A new recipe therefore starts with one empty slot,
            // and deleting the last row leaves an empty one.
            if (ingredients.isEmpty()) ingredients.add(null);
            if (outputCountInput != null) {
                // Bad or non-positive text resets to 1; for example "abc" and "0" both give 1.
                try { savedOutputCount = Integer.parseInt(outputCountInput.m_94155_().trim()); }
                catch (NumberFormatException ignored) { savedOutputCount = 1; }
                if (savedOutputCount < 1) savedOutputCount = 1;
            }
        }

        // ---------- 布局 ----------
        int y = TOP_MARGIN;

        // 1. 配方ID
        recipeIdInput = createEditBox(FIELD_X, y, FIELD_WIDTH, savedRecipeId);
        // Rows start at TOP_MARGIN and step 29 px, so the first four rows sit at y 30, 59, 88 and
        // 117 before scrolling.
        y += ROW_HEIGHT + ROW_SPACING;

        // 2. 仪式工厂
        addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
            // Choosing a factory stores its key and wipes the old factory's effect fields. It then
            // returns to this same screen instance, so the rest of the state survives.
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new RitualFactorySelectionScreen(entry -> {
                    selectedFactoryId = entry.getKey().m_135782_();
                    factoryDisplayName = selectedFactoryId.toString();
                    // 清除所有效果字段
                    clearEffectFields();
                    this.f_96541_.m_91152_(this);
                }));
            }
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // 3. 合成方式
        addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new CraftTypeSelectionScreen(type -> {
                    selectedCraftType = type;
                    this.f_96541_.m_91152_(this);
                }));
            }
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // 4. 激活物品
        addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                    selectedActivationItem = item;
                    this.f_96541_.m_91152_(this);
                }));
            }
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // 工厂特定字段
        String factoryPath = selectedFactoryId.m_135815_();
        if (factoryPath.equals("craft")) {
            addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new ItemSelectionScreen(item -> {
                        selectedOutputItem = item;
                        this.f_96541_.m_91152_(this);
                    }));
                }
            }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
            // The count box sits near the right edge of the screen, on the same row as the output
            // item button.
            outputCountInput = createEditBox(f_96543_ - 45, y, 30, String.valueOf(savedOutputCount));
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.startsWith("summon")) {
            // Nulling the count box stops onSave and the next pass from reading a box that is no
            // longer on the screen.
            outputCountInput = null;
            addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new EntitySelectionScreen(entity -> {
                        summonEntity = entity;
                        this.f_96541_.m_91152_(this);
                    }));
                }
            }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.startsWith("convert")) {
            outputCountInput = null;
            addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new GenericTagSelectionScreen(
                            CommonTags.getEntityTags(),
                            tag -> {
                                convertTag = tag;
                                this.f_96541_.m_91152_(this);
                            },
                            "screen.visual_recipe_edit_goety.select_entity_tag"
                    ));
                }
            }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
            y += ROW_HEIGHT + ROW_SPACING;
            // Free-text name for the convert tag, saved as display_name next to the tag.
            convertDisplayName = createEditBox(FIELD_X, y, FIELD_WIDTH, savedConvertDisplay);
            y += ROW_HEIGHT + ROW_SPACING;

            addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new EntitySelectionScreen(entity -> {
                        convertInto = entity;
                        this.f_96541_.m_91152_(this);
                    }));
                }
            }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.equals("enchant")) {
            outputCountInput = null;
            addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new EnchantmentSelectionScreen(ench -> {
                        enchantment = ench;
                        this.f_96541_.m_91152_(this);
                    }));
                }
            }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
            y += ROW_HEIGHT + ROW_SPACING;
            // Narrow box; its text is parsed on save with 0 as the fallback.
            xpLevelCost = createEditBox(FIELD_X, y, 60, savedXpCost);
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.equals("locate")) {
            outputCountInput = null;
            addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new GenericTagSelectionScreen(
                            CommonTags.getStructureTags(),
                            tag -> {
                                locateStructureTag = tag;
                                this.f_96541_.m_91152_(this);
                            },
                            "screen.visual_recipe_edit_goety.select_structure_tag"
                    ));
                }
            }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
            y += ROW_HEIGHT + ROW_SPACING;
            // Free-text name saved as display_name inside structure_to_locate.
            locateStructureDisplayName = createEditBox(FIELD_X, y, FIELD_WIDTH, savedLocateDisplay);
            y += ROW_HEIGHT + ROW_SPACING;
        }

        // ---- 通用开关字段 ----
        // 开关A: 是否需要献祭
        addConditionToggle("gui.visual_recipe_edit_goety.enable_sacrifice", enableSacrifice, v -> {
            enableSacrifice = v;
            if (!v) {
                sacrificeTag = "";
                sacrificeDisplayName = null;
            }
            m_232761_();
        }, y);
        y += ROW_HEIGHT + ROW_SPACING;

        // The tag picker and display box exist only while the toggle is on.
        if (enableSacrifice) {
            addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(new GenericTagSelectionScreen(
                            CommonTags.getEntityTags(),
                            tag -> {
                                sacrificeTag = tag;
                                this.f_96541_.m_91152_(this);
                            },
                            "screen.visual_recipe_edit_goety.select_entity_tag"
                    ));
                }
            }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
            y += ROW_HEIGHT + ROW_SPACING;
            sacrificeDisplayName = createEditBox(FIELD_X, y, FIELD_WIDTH, savedSacrificeDisplay);
            y += ROW_HEIGHT + ROW_SPACING;
        }

        // 开关B: 是否需要结构（仅非 locate 仪式）
        if (!factoryPath.equals("locate")) {
            addConditionToggle("gui.visual_recipe_edit_goety.enable_structure", enableStructure, v -> {
                enableStructure = v;
                if (!v) {
                    structureConditionTag = "";
                    structureConditionDisplayName = null;
                }
                m_232761_();
            }, y);
            y += ROW_HEIGHT + ROW_SPACING;

            if (enableStructure) {
                addButton(Button.m_253074_(Component.m_237115_("gui.select"), btn -> {
                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91152_(new GenericTagSelectionScreen(
                                CommonTags.getStructureTags(),
                                tag -> {
                                    structureConditionTag = tag;
                                    this.f_96541_.m_91152_(this);
                                },
                                "screen.visual_recipe_edit_goety.select_structure_tag"
                        ));
                    }
                }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
                y += ROW_HEIGHT + ROW_SPACING;
                // Prefilled from savedLocateDisplay, which holds the recipe's structure name on
                // first load or the previous box's text afterwards.
                structureConditionDisplayName = createEditBox(FIELD_X, y, FIELD_WIDTH, savedLocateDisplay);
                y += ROW_HEIGHT + ROW_SPACING;
            }
        }

        // 5. 灵魂消耗
        soulCostInput = createEditBox(FIELD_X, y, 60, savedSoulCost);
        y += ROW_HEIGHT + ROW_SPACING;

        // 6. 仪式时间
        durationInput = createEditBox(FIELD_X, y, 60, savedDuration);
        y += ROW_HEIGHT + ROW_SPACING;

        // 7. 召唤寿命
        summonLifeInput = createEditBox(FIELD_X, y, 60, savedSummonLife);
        // This row advances by ROW_HEIGHT + 10 instead of the usual spacing; the label pass in
        // m_88315_ uses the same step.
        y += ROW_HEIGHT + 10;

        // 8. 材料列表
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.add_ingredient"), btn -> {
            // Adds an empty slot and relayouts, so a new MaterialEntry is created for it.
            ingredients.add(null);
            m_232761_();
        }).m_252794_(FIELD_X, y).m_253046_(40, 20).m_253136_(), y);
        y += ROW_HEIGHT + ROW_SPACING;

        // The material list takes a fixed 90 px band; its unscrolled top and bottom are stored
        // inside it for scrolling.
        int matListTop = y;
        int matListBottom = y + MATERIAL_LIST_HEIGHT;
        materialList = new MaterialList(this.f_96541_, 240, MATERIAL_LIST_HEIGHT, matListTop, matListBottom, ROW_HEIGHT);
        materialList.m_93507_(FIELD_X);
        // Added as a widget but not to widgetBaseY, because its scroll is applied through
        // updateScrollPosition.
        this.m_142416_(materialList);

        // Entry i renders and edits ingredients slot i.
        for (int i = 0; i < ingredients.size(); i++) {
            materialList.addMaterialEntry(new MaterialEntry(i));
        }
        y = matListBottom + 10;

        // 保存按钮
        addButton(Button.m_253074_(Component.m_237115_("gui.visual_recipe_edit_goety.save"), btn -> onSave())
                .m_252794_(150, y).m_253046_(100, 20).m_253136_(), y);
        // contentBottom adds 30 px under the save button. maxScroll is how far that bottom
        // overshoots the visible area; for example height 240 and contentBottom 500 give 500 - 220
        // = 280. It is 0 when everything fits.
        contentBottom = y + 30;
        maxScroll = Math.max(0, contentBottom - (f_96544_ - BOTTOM_MARGIN));
        // Clamping keeps an old offset valid after the content shrinks, for example after a toggle
        // hides rows.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll);

        // Later passes now take the carry-over branch and preserve edits.
        isFirstLoad = false;
    }

    /**
     * Resets only factory-specific state; the sacrifice and structure toggles, the output item and
     * the ingredients are left untouched. Display boxes are nulled so their old text is not copied
     * into the next layout pass.
     */
    private void clearEffectFields() {
        summonEntity = null;
        convertTag = "";
        convertDisplayName = null;
        convertInto = null;
        enchantment = null;
        xpLevelCost = null;
        locateStructureTag = "";
        locateStructureDisplayName = null;
    }

    /**
     * 添加按钮并记录基准 Y
     */
    private <T extends AbstractWidget> T addButton(T widget, int baseY) {
        widgetBaseY.put(widget, baseY);
        this.m_142416_(widget);
        return widget;
    }

    /**
     * 添加开关按钮（ON/OFF），使用 addButton 自动记录基准 Y
     */
    private void addConditionToggle(String key, boolean state, Consumer<Boolean> onClick, int y) {
        addButton(Button.m_253074_(
                Component.m_237110_(key, state ? "§aON" : "§cOFF"),
                btn -> onClick.accept(!state)
        ).m_252794_(FIELD_X, y).m_253046_(FIELD_WIDTH, 20).m_253136_(), y);
    }

    /**
     * Creates a 20 px tall box prefilled with value and records its base Y for scrolling, the same
     * way addButton does.
     */
    private EditBox createEditBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237119_());
        box.m_94144_(value);
        widgetBaseY.put(box, y);
        this.m_142416_(box);
        return box;
    }

    /**
     * Each frame, widgets are repositioned from their base Y before drawing, so scrolling needs no
     * relayout. The widget pass is wrapped in m_280588_ and m_280618_ over the band from
     * TOP_MARGIN to height minus BOTTOM_MARGIN. Labels are drawn afterwards, outside that
     * wrapping.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);

        for (Map.Entry<AbstractWidget, Integer> entry : widgetBaseY.entrySet()) {
            entry.getKey().m_253211_(entry.getValue() - scrollOffset);
        }
        if (materialList != null) {
            // Moves the list's bounds by the same offset as the other widgets so it scrolls with
            // the page.
            materialList.updateScrollPosition(scrollOffset);
        }

        graphics.m_280588_(0, TOP_MARGIN, this.f_96543_, this.f_96544_ - BOTTOM_MARGIN);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280618_();

        // Label y must follow the exact row order and step sizes of m_7856_, including skipped
        // rows whose text is on a button.
        int y = TOP_MARGIN;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.recipe_id", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.factory_id", y, factoryDisplayName); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.craft_type", y,
                selectedCraftType.isEmpty() ? getNotSelected() : selectedCraftType); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.activation_item", y,
                selectedActivationItem != null ? Component.m_237115_(selectedActivationItem.m_5524_()).getString() : getNotSelected());
        y += ROW_HEIGHT + ROW_SPACING;

        String factoryPath = selectedFactoryId.m_135815_();
        if (factoryPath.equals("craft")) {
            drawLabel(graphics, "gui.visual_recipe_edit_goety.output_item", y,
                    selectedOutputItem != null ? Component.m_237115_(selectedOutputItem.m_5524_()).getString() : getNotSelected());
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.startsWith("summon")) {
            drawLabel(graphics, "gui.visual_recipe_edit_goety.entity_to_summon", y,
                    summonEntity != null ? Component.m_237115_(summonEntity.m_20675_()).getString() : getNotSelected());
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.startsWith("convert")) {
            drawLabel(graphics, "gui.visual_recipe_edit_goety.entity_to_convert_tag", y,
                    convertTag.isEmpty() ? getNotSelected() : convertTag);
            y += ROW_HEIGHT + ROW_SPACING;
            drawLabel(graphics, "gui.visual_recipe_edit_goety.entity_to_convert_display", y);
            y += ROW_HEIGHT + ROW_SPACING;
            drawLabel(graphics, "gui.visual_recipe_edit_goety.entity_to_convert_into", y,
                    convertInto != null ? Component.m_237115_(convertInto.m_20675_()).getString() : getNotSelected());
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.equals("enchant")) {
            drawLabel(graphics, "gui.visual_recipe_edit_goety.enchantment", y,
                    enchantment != null ? Component.m_237115_(enchantment.m_44704_()).getString() : getNotSelected());
            y += ROW_HEIGHT + ROW_SPACING;
            drawLabel(graphics, "gui.visual_recipe_edit_goety.xp_level_cost", y);
            y += ROW_HEIGHT + ROW_SPACING;
        } else if (factoryPath.equals("locate")) {
            drawLabel(graphics, "gui.visual_recipe_edit_goety.structure_tag", y,
                    locateStructureTag.isEmpty() ? getNotSelected() : locateStructureTag);
            y += ROW_HEIGHT + ROW_SPACING;
            drawLabel(graphics, "gui.visual_recipe_edit_goety.structure_display", y);
            y += ROW_HEIGHT + ROW_SPACING;
        }

        // 献祭开关按钮所在行
        y += ROW_HEIGHT + ROW_SPACING;

        // The y skip just above this is for the sacrifice toggle row, whose text is on the button
        // itself; the tag and display labels follow only when the toggle is on.
        if (enableSacrifice) {
            drawLabel(graphics, "gui.visual_recipe_edit_goety.entity_to_sacrifice_tag", y,
                    sacrificeTag.isEmpty() ? getNotSelected() : sacrificeTag);
            y += ROW_HEIGHT + ROW_SPACING;
            drawLabel(graphics, "gui.visual_recipe_edit_goety.entity_to_sacrifice_display", y);
            y += ROW_HEIGHT + ROW_SPACING;
        }
        // 结构条件字段标签（仅非 locate）
        if (!factoryPath.equals("locate")) {
            // Skips the structure toggle row, which likewise has its text on the button.
            y += ROW_HEIGHT + ROW_SPACING;
            if (enableStructure) {
                drawLabel(graphics, "gui.visual_recipe_edit_goety.structure_tag", y,
                        structureConditionTag.isEmpty() ? getNotSelected() : structureConditionTag);
                y += ROW_HEIGHT + ROW_SPACING;
                drawLabel(graphics, "gui.visual_recipe_edit_goety.structure_display", y);
                y += ROW_HEIGHT + ROW_SPACING;
            }
        }

        drawLabel(graphics, "gui.visual_recipe_edit_goety.soul_cost", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.duration", y); y += ROW_HEIGHT + ROW_SPACING;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.summon_life", y); y += ROW_HEIGHT + 10;
        drawLabel(graphics, "gui.visual_recipe_edit_goety.ingredients", y); y += ROW_HEIGHT + ROW_SPACING;

        // The thumb height is the track length squared over contentBottom, clamped to 10..track.
        // Example: height 240 gives a 190 px track; contentBottom 500 gives 72 px; scrollOffset
        // 140 of maxScroll 280 puts the thumb 59 px below TOP_MARGIN.
        if (maxScroll > 0) {
            int scrollBarX = this.f_96543_ - 6;
            int scrollBarHeight = (int)((float)(f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) *
                    (float)(f_96544_ - TOP_MARGIN - BOTTOM_MARGIN) / contentBottom);
            scrollBarHeight = Mth.m_14045_(scrollBarHeight, 10, f_96544_ - TOP_MARGIN - BOTTOM_MARGIN);
            int scrollBarY = TOP_MARGIN + (int)((float)scrollOffset / maxScroll *
                    (f_96544_ - TOP_MARGIN - BOTTOM_MARGIN - scrollBarHeight));
            // A 4 px half-transparent white bar along the right edge.
            graphics.m_280509_(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0x80FFFFFF);
        }
    }

    private String getNotSelected() {
        // Shared fallback text for any label whose value is unset.
        return Component.m_237115_("gui.visual_recipe_edit_goety.not_selected").getString();
    }

    private void drawLabel(GuiGraphics graphics, String key, int y) {
        drawLabel(graphics, key, y, null);
    }

    /**
     * drawY applies the scroll to the unscrolled row y. The key text goes at LABEL_X in grey, and
     * the optional value at x 180 in white.
     */
    private void drawLabel(GuiGraphics graphics, String key, int y, @Nullable String extraInfo) {
        int drawY = y - scrollOffset;
        graphics.m_280430_(this.f_96547_, Component.m_237115_(key), LABEL_X, drawY + 2, 0xAAAAAA);
        if (extraInfo != null) {
            graphics.m_280488_(this.f_96547_, extraInfo, 180, drawY + 2, 0xFFFFFF);
        }
    }

    /**
     * Wheel input over the material list goes to the list. Elsewhere the page moves 10 px per
     * wheel unit; for example delta 1 lowers scrollOffset by 10, clamped to 0..maxScroll.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (materialList != null && materialList.m_5953_(mouseX, mouseY)) {
            return materialList.m_6050_(mouseX, mouseY, delta);
        }
        if (maxScroll > 0) {
            scrollOffset = Mth.m_14045_(scrollOffset - (int)(delta * 10), 0, maxScroll);
            return true;
        }
        // Reached only when the page fits on screen and there is nothing to scroll.
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (materialList != null && materialList.m_5953_(mouseX, mouseY)) {
            // The list gets the click first; if it does not handle it, normal widget dispatch runs
            // so overlapping buttons still work.
            return materialList.m_6375_(mouseX, mouseY, button) || super.m_6375_(mouseX, mouseY, button);
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    // ========== 保存 ==========
    private void onSave() {
        // Validates the id, resolves every field to registry id strings and numbers, and builds
        // the ritual JSON. It checks the JSON by parsing it with the ritual serializer before
        // writing. Any exception is printed, reported in chat, and leaves this screen open.
        try {
            String newRecipeId = recipeIdInput.m_94155_().trim();
            // An empty id stops the save with a chat message and keeps the screen open.
            if (newRecipeId.isEmpty()) {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.id_empty"), false);
                }
                return;
            }

            String factoryId = selectedFactoryId.toString();
            // Path after the colon; for example goety:craft gives craft. It drives the same
            // branches as the layout.
            String factoryPath = factoryId.contains(":") ? factoryId.substring(factoryId.indexOf(':') + 1) : factoryId;

            // Placeholder result used when no output item is chosen or the factory is not craft.
            String output = "goety:jei_dummy/none";
            if (selectedOutputItem != null && factoryPath.equals("craft")) {
                output = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(selectedOutputItem)).toString();
            }
            int outputCount = 1;
            if (outputCountInput != null) {
                try { outputCount = Integer.parseInt(outputCountInput.m_94155_().trim()); }
                catch (NumberFormatException ignored) { outputCount = 1; }
                if (outputCount < 1) outputCount = 1;
            }

            // Fallback activation id used when no activation item is set.
            String activation = "minecraft:blaze_rod";
            if (selectedActivationItem != null) {
                activation = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(selectedActivationItem)).toString();
            }

            List<String> ingredientIds = new ArrayList<>();
            // Empty slots are dropped, so ingredients keep their order but not their slot
            // positions.
            for (Item item : ingredients) {
                if (item != null) {
                    ingredientIds.add(Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(item)).toString());
                }
            }

            // Unparseable numbers fall back to 0, 30 and -1. These differ from the 10 and 60
            // prefilled for a new recipe.
            int soulCost = parseInt(soulCostInput.m_94155_(), 0);
            int duration = parseInt(durationInput.m_94155_(), 30);
            int summonLife = parseInt(summonLifeInput.m_94155_(), -1);

            // ---------- 构建 JSON ----------
            JsonObject json = new JsonObject();
            json.addProperty("type", "goety:ritual");
            json.addProperty("ritual_type", factoryId);

            // craftType is written only when one was chosen.
            if (!selectedCraftType.isEmpty()) {
                json.addProperty("craftType", selectedCraftType);
            }
            // 结果
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("item", output);
            resultObj.addProperty("count", outputCount);
            json.add("result", resultObj);
            // 激活物品
            json.add("activation_item", ingredientToJson(activation));
            // 材料
            JsonArray inputs = new JsonArray();
            for (String ing : ingredientIds) inputs.add(ingredientToJson(ing));
            json.add("ingredients", inputs);

            json.addProperty("soulCost", soulCost);
            json.addProperty("duration", duration);
            // A negative summon life, including the -1 default, leaves summonLife out of the JSON.
            if (summonLife >= 0) json.addProperty("summonLife", summonLife);

            // Each effect block is written only when the factory path matches and its value is
            // set.
            if (factoryPath.startsWith("summon") && summonEntity != null) {
                json.addProperty("entity_to_summon", Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(summonEntity)).toString());
            }
            if (factoryPath.startsWith("convert") && !convertTag.isEmpty()) {
                JsonObject con = new JsonObject();
                con.addProperty("tag", convertTag);
                con.addProperty("display_name", getText(convertDisplayName));
                json.add("entity_to_convert", con);
                if (convertInto != null)
                    json.addProperty("entity_to_convert_into", Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(convertInto)).toString());
            }
            if (factoryPath.equals("enchant") && enchantment != null) {
                json.addProperty("enchantment", Objects.requireNonNull(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)).toString());
                json.addProperty("xpLevelCost", parseInt(getText(xpLevelCost), 0));
            }
            if (factoryPath.equals("locate") && !locateStructureTag.isEmpty()) {
                JsonObject struct = new JsonObject();
                struct.addProperty("tag", locateStructureTag);
                struct.addProperty("display_name", getText(locateStructureDisplayName));
                json.add("structure_to_locate", struct);
            }
            // --------- 开关条件字段 ---------
            if (enableSacrifice && !sacrificeTag.isEmpty()) {
                JsonObject sac = new JsonObject();
                sac.addProperty("tag", sacrificeTag);
                sac.addProperty("display_name", getText(sacrificeDisplayName));
                json.add("entity_to_sacrifice", sac);
            }
            // Both this block and the locate block write structure_to_locate. The non-locate guard
            // means at most one of them does.
            if (enableStructure && !structureConditionTag.isEmpty() && !factoryPath.equals("locate")) {
                JsonObject struct = new JsonObject();
                struct.addProperty("tag", structureConditionTag);
                struct.addProperty("display_name", getText(structureConditionDisplayName));
                json.add("structure_to_locate", struct);
            }

            // Editing keeps the original namespace; new recipes go under goety.
            ResourceLocation fullId;
            if (initialRecipe != null) {
                fullId = new ResourceLocation(initialRecipe.m_6423_().m_135827_(), newRecipeId);
            } else {
                fullId = ResourceLocation.fromNamespaceAndPath("goety", newRecipeId);
            }

            // Parsing the JSON both validates it and yields the recipe object added below. A parse
            // exception lands in the catch block.
            RitualRecipe newRecipe = ModRecipeSerializer.RITUAL.get().m_6729_(fullId, json);
            if (newRecipe == null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Failed to parse recipe"), false);
                return;
            }

            // The exporter gets the same values as plain arguments. The structure argument is the
            // locate tag for the locate factory and the condition tag otherwise, and the structure
            // display text prefers the locate box.
            boolean fileSaved = RecipeExporter.exportRitualRecipe(
                    factoryId, newRecipeId, selectedCraftType, output, outputCount, activation, ingredientIds,
                    soulCost, duration, summonLife,
                    factoryPath.startsWith("summon") && summonEntity != null ? ForgeRegistries.ENTITY_TYPES.getKey(summonEntity).toString() : null,
                    (enableSacrifice && !sacrificeTag.isEmpty()) ? sacrificeTag : null,
                    getText(sacrificeDisplayName),
                    factoryPath.startsWith("convert") && !convertTag.isEmpty() ? convertTag : null,
                    getText(convertDisplayName),
                    convertInto != null ? Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(convertInto)).toString() : null,
                    (factoryPath.equals("locate") ? !locateStructureTag.isEmpty() : enableStructure && !structureConditionTag.isEmpty())
                            ? (factoryPath.equals("locate") ? locateStructureTag : structureConditionTag) : null,
                    getText(locateStructureDisplayName != null ? locateStructureDisplayName : structureConditionDisplayName),
                    factoryPath.equals("enchant") && enchantment != null ? ForgeRegistries.ENCHANTMENTS.getKey(enchantment).toString() : null,
                    parseInt(getText(xpLevelCost), 0),
                    null
            );

            // When editing a renamed recipe, the old file is deleted by its path; if deleting
            // fails, a disabled recipe is written in its place. In either case the old id is
            // removed from RecipeReloadListener before the new recipe is added.
            if (fileSaved && initialRecipe != null) {
                ResourceLocation oldId = initialRecipe.m_6423_();
                String originalId = oldId.m_135815_();
                if (!oldId.equals(fullId)) {
                    boolean deleted = RecipeExporter.deleteRecipe(originalId);
                    if (!deleted) RecipeExporter.createDisabledRecipe(originalId);
                }
                RecipeReloadListener.removeRecipe(oldId, ModRecipeSerializer.RITUAL_TYPE.get());
            }

            if (fileSaved) {
                // Done only after a successful export, so the in-game recipe set matches what was
                // written.
                RecipeReloadListener.addRecipe(newRecipe);
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(Component.m_237110_("message.visual_recipe_edit_goety.recipe_saved", newRecipeId), false);
                }
            } else {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.visual_recipe_edit_goety.save_failed"), false);
                }
            }

            // Returns to the list screen whether the export succeeded or not.
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(new RitualRecipeListScreen());
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and the message to chat; the form stays open
            // with its state.
            e.printStackTrace();
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Save error: " + e.getMessage()), false);
            }
        }
    }

    /**
     * Wraps an item id as a single-item ingredient object of the form {"item": id}.
     */
    private JsonObject ingredientToJson(String itemId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("item", itemId);
        return obj;
    }

    /**
     * A null box, meaning its row is not on screen, reads as an empty string.
     */
    private String getText(@Nullable EditBox box) {
        return box != null ? box.m_94155_().trim() : "";
    }

    private int parseInt(String s, int def) {
        // Surrounding spaces are ignored; any other non-numeric text returns def.
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    @Override
    public void m_7379_() {
        // Runs the base behaviour, then opens a fresh RitualRecipeListScreen; unsaved edits are
        // dropped.
        super.m_7379_();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(new RitualRecipeListScreen());
        }
    }

    // ---------- 材料列表 ----------
    class MaterialList extends ObjectSelectionList<MaterialEntry> {
        /**
         * Unscrolled top and bottom, fixed at construction; updateScrollPosition derives the live
         * bounds from them.
         */
        int initialTop;
        int initialBottom;

        public MaterialList(Minecraft mc, int width, int height, int y0, int y1, int itemHeight) {
            super(mc, width, height, y0, y1, itemHeight);
            initialTop = y0;
            initialBottom = y1;
            this.m_93488_(false);
            this.m_93496_(false);
        }

        @Override protected int m_5756_() { return this.getRight() - 6; }
        @Override public int m_5759_() { return this.f_93388_ - 10; }
        /**
         * Exposes the row top so a MaterialEntry can hit-test its own row.
         */
        public int getEntryTop(int index) { return super.m_7610_(index); }
        public int getEntryHeight() { return this.f_93387_; }
        public void addMaterialEntry(MaterialEntry entry) { this.m_7085_(entry); }
        /**
         * Shifts the list's bounds by the page scroll; for example initialTop 350 with
         * scrollOffset 100 puts the list top at 250.
         */
        public void updateScrollPosition(int scrollOffset) {
            this.f_93390_ = initialTop - scrollOffset;
            this.f_93391_ = initialBottom - scrollOffset;
        }
    }

    /**
     * One row of the material list, bound by index to a fixed slot in ingredients. The index stays
     * valid because deleting a row rebuilds the layout and recreates every entry.
     */
    class MaterialEntry extends ObjectSelectionList.Entry<MaterialEntry> {
        private final int index;
        public MaterialEntry(int index) { this.index = index; }
        @Override public @NotNull Component m_142172_() {
            return Component.m_237110_("gui.visual_recipe_edit_goety.material_entry", index);
        }
        /**
         * Draws the slot's item name, then Select at left + 115 and Delete at left + 165
         * (FIELD_WIDTH minus 45 and plus 5). The click handler uses the same offsets.
         */
        @Override public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width,
                                      int height, int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
            Item item = ingredients.get(this.index);
            String name = item != null ? Component.m_237115_(item.m_5524_()).getString()
                    : Component.m_237115_("gui.visual_recipe_edit_goety.not_selected").getString();
            graphics.m_280488_(f_96547_, name, left + 5, top + 5, 0xFFFFFF);
            String selectText = Component.m_237115_("gui.visual_recipe_edit_goety.select").getString();
            graphics.m_280488_(f_96547_, selectText, left + FIELD_WIDTH - 45, top + 5, 0x55FF55);
            String deleteText = Component.m_237115_("gui.visual_recipe_edit_goety.delete").getString();
            graphics.m_280488_(f_96547_, deleteText, left + FIELD_WIDTH + 5, top + 5, 0xFF5555);
        }
        /**
         * First checks the row's vertical range, then whether X falls within the measured width of
         * the Select or Delete text. Clicks elsewhere in the row return false.
         */
        @Override public boolean m_6375_(double mouseX, double mouseY, int button) {
            MaterialList list = materialList;
            int entryTop = list.getEntryTop(index);
            int entryBottom = entryTop + list.getEntryHeight();
            if (mouseY < entryTop || mouseY >= entryBottom) return false;
            int rowLeft = list.m_5747_();
            int selectTextWidth = f_96547_.m_92895_(Component.m_237115_("gui.visual_recipe_edit_goety.select").getString());
            int deleteTextWidth = f_96547_.m_92895_(Component.m_237115_("gui.visual_recipe_edit_goety.delete").getString());
            int selectLeft = rowLeft + FIELD_WIDTH - 45;
            int selectRight = selectLeft + selectTextWidth;
            int deleteLeft = rowLeft + FIELD_WIDTH + 5;
            int deleteRight = deleteLeft + deleteTextWidth;
            if (mouseX >= selectLeft && mouseX <= selectRight) {
                if (f_96541_ != null) {
                    // Picking an item fills this slot and returns to the same screen instance.
                    f_96541_.m_91152_(new ItemSelectionScreen(selectedItem -> {
                        ingredients.set(index, selectedItem);
                        f_96541_.m_91152_(RitualRecipeEditScreen.this);
                    }));
                }
                return true;
            }
            if (mouseX >= deleteLeft && mouseX <= deleteRight) {
                // Removing shifts later slots down one index; the relayout that follows recreates
                // the entries to match, and re-adds an empty slot if none are left.
                ingredients.remove(index);
                RitualRecipeEditScreen.this.m_232761_();
                return true;
            }
            return false;
        }
    }
}
