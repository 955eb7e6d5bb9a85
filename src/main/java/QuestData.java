/**
 * Builds the fixed script of one main-story quest from a quest number. The constructor's switch
 * fills in the title, the objective texts, the dialog lines and the reward amounts. For quests
 * with targets, it also fills parallel arrays of target names, required counts and zeroed progress
 * counters. Reward strings are built once, during construction, by joining the gold and experience
 * values with item names looked up in GameCanvas.itemNames, so that table must already be filled
 * when a quest is created. Numbers 1 to 15 are handled; any other number leaves every field at its
 * Java default. Apart from killTargetFlags, the fields are package-private and the class has no
 * accessors.
 */
public final class QuestData {
    // Quest number
    byte stage;

    // Objective text for each step of the quest
    String[] choices;

    byte spareByteB;

    // Quest title
    String questTitle;

    /**
     * Set per quest to a value from 1 to 9, for example 5 for quest 1 and 9 for quest 4; this
     * class only writes it.
     */
    byte levelRange;

    // Dialog lines
    String[] dialogLines;

    byte spareByteD;

    /**
     * Sized 12, or 15 for quest 5, with exactly one index set true per quest. The index is 1, 5,
     * 3, 2, 8 and 9 for quests 1 to 6, then 10 for quests 7 to 9 and 11 for quests 10 to 15. In
     * quests 1 to 6 that index is also a filled dialogLines slot, but 11 lies past the end of an
     * 11-slot dialogLines, so it is not a dialog index there.
     */
    boolean[] stageFlags;

    /**
     * The constructor never assigns flagFirst, flagSecond or flagThird, so they start false for
     * every quest.
     */
    boolean flagFirst;

    boolean flagSecond;

    boolean flagThird;

    /**
     * Created only by quests that have targets, and always as one element holding 1, even in quest
     * 12, where the other target arrays have two elements.
     */
    private byte[] killTargetFlags;

    // Required count for each target
    byte[] killCounts;

    // Current count for each target
    byte[] killProgress;

    // Names of the targets to kill or collect
    String[] killTargetNames;

    // Reward gold
    int rewardGold;

    // Reward experience
    int rewardExp;

    // Reward items, 1-based indices into GameCanvas.itemNames
    byte[] rewardItemIndices;


    /**
     * Nothing is validated: a number outside 1 to 15 matches no case and yields an object whose
     * arrays and strings are null and whose numbers are 0. The largest item index used is 32
     * (quests 13 and 14), which reads itemNames[31], so a shorter item table makes construction
     * throw ArrayIndexOutOfBoundsException.
     */
    public QuestData(int questType) {
        // Each case sets up one quest of the main story.
        switch (questType) {
            // Quest 1 is a chain of conversations with no targets, so killCounts, killProgress and
            // killTargetNames stay null.
            case 1: {
                stage = 1;
                levelRange = 5;
                rewardGold = 100;
                rewardExp = 60;
                // Rewards are assigned before any dialog text in every case because the reward
                // lines concatenate rewardGold, rewardExp and item names. Building the text first
                // would print 0 and dereference a null rewardItemIndices.
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 28;
                rewardItemIndices[1] = 26;

                questTitle = "师傅的忧心";
                // Only slots 0, 1, 2, 6, 7 and 8 are filled; slots 3 to 5, 9 and 10 stay null, so
                // code that shows a slot must allow for null.
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[1] = true;
                dialogLines[0] = "";
                dialogLines[1] = "德尼哥哥，我终于找到你了，师傅他老人家一直在找你，师傅怕你私自下山叫我来找你的，你赶紧回师门庭院吧。找师傅之前你最好先到师门庭院的千年神石那里看看，千年神石就在一进师门庭院靠右的位置。";
                dialogLines[2] = "你师傅没有生病，放心吧，他老人家最近肯定是遇到什么事了，所以情绪不太稳定，这样吧，我这里有种药叫做“舒心丸”可以给你师傅服用，不过由于这种药很少有人买，所以我都寄存在仓库管理员小黄那里了，你可以去找他，就说是我让你来拿药的，他就会给你了。小黄就在我的左上方。";

                dialogLines[6] = "是药剂师让你来拿药的啊，好吧，就给你一粒吧，赶紧给你师傅服用去吧。从师门庭院左边的路口进去，就到内府了，一直往上走，过了桥就可以看到你师傅了。";
                dialogLines[7] = "德尼，你是你师傅最看好的徒弟，最近你师傅情绪不太稳定，你最好守在他身边多照料一下，不要到处乱跑了。你去药剂师那看看吧，看看他能不能帮上你什么忙。你继续往上走就可以找到他了。";
                // With indices 28 and 26, the reward summary reads itemNames[27] and
                // itemNames[25], each on its own line, after one line holding gold 100 and
                // experience 60 separated by spaces.
                dialogLines[8] = "真是我的好徒弟，这药为师会服用的，德尼放心吧，为师就是怕你私自下山，所以很是担心就叫小师妹找你去了，既然你回来了那就好了\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1] + "\n";

                // Five objectives here against three in quest 2 and two elsewhere, so the length
                // varies per quest and should be read from choices.length.
                choices = new String[5];
                choices[0] = "小师妹出来找你，不知道有什么事，快去问问吧。";
                choices[1] = "神石可以帮助储存记录，一会先和他聊一下";
                choices[2] = "到“师门庭院”找药剂师谈话";
                choices[3] = "去仓库管理员小黄那里得到“舒心丸”";
                choices[4] = "快去给你师傅服药去吧，从左边进入师门内府，往上走过了桥就能看到你的师傅了。";
            }
                break;

            // Quest 2 has three objectives and no targets, so its kill arrays stay null as well.
            case 2: {
                stage = 2;
                levelRange = 3;
                rewardGold = 150;
                rewardExp = 150;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 27;
                rewardItemIndices[1] = 29;

                questTitle = "前赴“练功场”";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[5] = true;

                dialogLines[3] = "亏那个合成师还想着这事，让你给我送来了，要不我都没材料做更厉害的武器了。对了，德尼你最近好像没怎么来过练功场啊，你都上哪里疯跑去了，如果你再不去找技能师说说好话的话，估计他就不教你功夫了哦。";

                // Slot 4 carries the reward summary while slot 5 holds the earlier request to
                // deliver a gem, so slot numbers do not follow story order.
                dialogLines[4] = "你正是贪玩的年纪我也知道，但是你不能因此荒废了练功啊!玩物丧志可是万万不可的。从今以后等你有修炼有所进步，我就教受你新的本事，你一直不都想学我的本事吗？那就要看你的本事了。\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1] + "\n";
                dialogLines[5] = "德尼，你好啊，是你师傅让你来找我的啊，你师傅对你可真好啊，我刚钻研出一种可以使装备武器升级的技能，之前就对你师傅说过这事，他就让你来找我了，你师傅对你可真是偏心啊，哈哈！对了，你帮我做件事，前几天打铁的让我给他送块宝石过去，我给忘记送了，你帮我送下吧，他就在“练功房”的左上角。";

                choices = new String[3];
                choices[0] = "从内府右边过去就是“练功场”了，他就站在门口";
                choices[1] = "帮我给打铁的送块宝石";
                choices[2] = "因为你最近没去找技能师练功，技能师很生气！";

                // Slot 10 repeats choices[0] word for word here, as in quests 3, 4 and 6 to 9.
                // Quests 5 and 10 to 15 store a different or shorter text, and quest 1 leaves it
                // null.
                dialogLines[10] = "从内府右边过去就是“练功场”了，他就站在门口";
            }
                break;

            case 3: {
                stage = 3;
                levelRange = 4;
                rewardGold = 350;
                rewardExp = 1200;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 2;
                rewardItemIndices[1] = 27;

                // killCounts, killProgress and killTargetNames are parallel arrays indexed by
                // target. Progress starts at 0 because new byte arrays are zero-filled, against a
                // required count of 5 here.
                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                killCounts[0] = 5;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "青竹怪";

                questTitle = "消灭“青竹怪”";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[3] = true;

                // The offer already previews the rewards, one value per line, and slot 4 repeats
                // them. Both are built from the same fields at the same time, so the two summaries
                // always show the same amounts.
                dialogLines[3] = "德尼，你应该也知道，做装备是需要材料的，然而现在由于“青竹林”里出现了许多“青竹怪”，他们把所需要的竹子都毁坏了，你去把他们杀了，这样我就可以去收集材料做更好的武器了。\n任务奖励\n金钱:" + rewardGold + "\n" + "经验:" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[4] = "太好了，你真不亏是你师傅的好徒弟。这样我就可以继续收集材料做更好的武器了，哈哈！\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + "获得：\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                choices = new String[2];
                choices[0] = "与打铁的谈谈";
                choices[1] = "到“青竹林”杀死5只“青竹怪”。从“师门外”往下走就到“青竹林”了";

                dialogLines[10] = "与打铁的谈谈";
            }
                break;

            case 4: {
                stage = 4;
                levelRange = 9;
                rewardGold = 500;
                rewardExp = 2200;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 26;
                rewardItemIndices[1] = 31;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                killCounts[0] = 10;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "老青竹怪";

                questTitle = "高地围剿“青竹怪”";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[2] = true;

                // Quest 4 spreads its text over slot 6 (a lead-in), slot 2 (the offer with reward
                // preview), slot 9 (completion) and slot 10 (the objective hint).
                dialogLines[6] = "最近几天我看药剂师好像遇到什么事了，老是踌躇满志的，不想他性格，肯定有什么事，你去找他问问看吧";
                dialogLines[2] = "本来山下的佃户每过几天就要上山送一次草药，这都好快七八天没有送药上来了，我这里做实验又走不开，山上的人又各有各的事忙。你到“青竹林高地”去看看吧，到底怎么回事。\n任务奖励:\n金钱" + rewardGold + "   " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "     " + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                // Here both item names share one line, separated by spaces, instead of one name
                // per line.
                dialogLines[9] = "这下我再去采药就不用担心了。药剂也无后顾之忧了。\n获得:\n金钱" + rewardGold + "   " + "经验" + rewardExp + "\n" + "获得：\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "     " + GameCanvas.itemNames[rewardItemIndices[1] - 1];
                dialogLines[10] = "到“师门庭院”找药剂师谈谈";

                choices = new String[2];
                choices[0] = "到“师门庭院”找药剂师谈谈";
                choices[1] = " 到“青竹高地”去杀死那里的“老青竹怪”，（青竹高地就在青竹林的东边）";
            }
                break;

            case 5: {
                stage = 5;
                levelRange = 3;
                rewardGold = 500;
                rewardExp = 3500;
                // A single reward item, so the texts below read only rewardItemIndices[0]; adding
                // a second item means growing this array before any text reads index 1.
                rewardItemIndices = new byte[1];
                rewardItemIndices[0] = 22;

                questTitle = "下山历练";
                // Quest 5 uses 15-slot dialog and flag arrays instead of 11 and 12; only slots 1,
                // 8, 9 and 10 are filled, and it has no targets.
                dialogLines = new String[15];
                stageFlags = new boolean[15];
                stageFlags[8] = true;

                dialogLines[8] = "你上山也有10年了，就是因为现在外面世道很乱，上山后就从来没有下过山，而如今你已经长大了是该然让你去历练一下了，保卫国家的使命就落在你们这一代身上了！现在全国各地都在起义，而你大师兄在之前就已经出发了，他上回托人给我带的信，说他在崎岖之路遇到麻烦了，你到趟崎岖之路去找你大师兄吧。";
                dialogLines[1] = "师兄，羡慕死我了，你都可以下山玩了，记得回来的时候给我带好玩有趣的东西啊？在山下秋水城里也有咱门派的人，你直接去找药剂师的双胞胎姐姐吧，她一直负责山下的师门产业。";
                dialogLines[9] = "德尼，你来拉，是师傅让你来帮助我的吧，自从那个可怕的法师来到我们国家以后，到处就会出现让人毛骨悚然的东西，之前我差点死在那群妖怪手里，现在你来了，咱俩可以并肩做站了！\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + "获得：\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1];

                choices = new String[2];
                choices[0] = "到“内府”找师傅谈话";
                choices[1] = "下山吧，到崎岖之路去找你的大师兄谈谈，从青竹林往下走就到崎岖之路了。";
                dialogLines[10] = "回“内府”师傅有事找。";
            }
                break;

            case 6: {
                stage = 6;
                levelRange = 2;
                rewardGold = 750;
                rewardExp = 4500;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 3;
                rewardItemIndices[1] = 26;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                killCounts[0] = 20;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "猥琐的恶魔";

                questTitle = "查找邪恶源头";
                // Thirty slots because the completion text sits in slot 20; only slots 9, 10 and
                // 20 are filled and the rest are null.
                dialogLines = new String[30];
                stageFlags = new boolean[12];
                stageFlags[9] = true;

                dialogLines[9] = "就在上次我碰到那群妖怪之后，我的腿就负伤了，走路都很困难了，现在只能看你的了，德尼！现在给你一个艰巨的任务，从这里往西走就到了“西部荒野”了，那里以前是个花园紧蹙的美丽天堂，而现在却成了邪恶的地方，经过那里的人们都莫明的失踪，我想一定是那群恶魔在作祟，如果你遇到了那里的恶魔，尽量跑开，如果它们追你不放你就杀掉它们几个消一消他们的气焰。然后把你看到的通知你的二师兄，他就在“西部荒野”的西南方\n 任务奖励:\n  金钱" + rewardGold + " \n" + "  经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[20] = "这里果然有这么多的恶魔，多亏你来了，要不我也得死在这群恶魔的手了，谢谢你了，德尼\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[10] = "到“崎岖之路”找大师兄谈谈。";
                choices = new String[2];
                choices[0] = "到“崎岖之路”找大师兄谈谈。";
                choices[1] = "到“西部荒野”去，杀掉几个恶魔消消它们的气焰，然后通知你的二师兄，他就在“西部荒野”的西南方。";
            }
                break;

            case 7: {
                stage = 7;
                levelRange = 3;
                rewardGold = 750;
                rewardExp = 6000;
                // Three items with index 26 listed twice, so every reward summary in this quest
                // names item 26 twice, then item 27, reading all three indices.
                rewardItemIndices = new byte[3];
                rewardItemIndices[0] = 26;
                rewardItemIndices[1] = 26;
                rewardItemIndices[2] = 27;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                killCounts[0] = 20;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "灵魂碎片";

                questTitle = "释放灵魂";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[10] = true;

                dialogLines[1] = "唉～果然是这样... 我猜想的没错！这些可怕的恶魔都是我们的村民！他们都是被邪恶力量吸取了灵魂，才变成了现在这样到处害人，他们已经成了邪恶魔王的傀儡了，德尼，你要帮助这些被害的村民，不能再让他们到处害人了，我感觉到在西部荒野的南方有成群的恶魔，你去把他们的灵魂给我带回来吧，不能再让他们这样下去了。“灵魂”对于恶魔是很重要的东西，自然他们不会轻易的给你，你要坚定信念，给我带回20个灵魂回来吧，我就在这里等着你。去吧，德尼！\n任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[2] - 1];

                dialogLines[2] = "德尼，你太厉害了！作为你的二师兄我真觉得自己实在不如你啊，你解救了村民，我替他们感谢你！\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[2] - 1];

                choices = new String[2];
                choices[0] = "与二师兄谈谈";
                choices[1] = "到”西部荒野南部“拿到20个灵魂碎片交给我。";
                dialogLines[10] = "与二师兄谈谈";
            }
                break;

            case 8: {
                stage = 8;
                levelRange = 3;
                rewardGold = 1000;
                rewardExp = 10000;
                rewardItemIndices = new byte[1];
                rewardItemIndices[0] = 4;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                // A single target with a required count of 1, the same pattern quest 14 uses.
                killCounts[0] = 1;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "麦耶斯的头颅";

                questTitle = "通缉”恶魔首领“";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[10] = true;

                dialogLines[1] = "德尼，你具有不同于常人的力量，现在我们可以将矛头直指”恶魔首领--麦耶斯”了，他是深居死亡矿井的大恶魔，也许就是它的存在，控制了这里的村民，使它们迫害这里的村民，德尼，这次你的目的就是铲除这个恶魔，将它的头颅给我带回来！它就身居在“西部荒野（西）”的洞穴里，一路小心德尼，它可是个难对付的恶魔！\n任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + "获得：\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1];

                dialogLines[2] = "好样的！德尼！你真是太棒了，你的力量真是不可估量啊，这样村里的人就可以不怕再被控制了，真是太谢谢你了\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + "获得：\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1];

                choices = new String[2];
                choices[0] = "与二师兄谈谈";
                choices[1] = "到“西部荒野（西）”的“死亡矿井”去杀死恶魔首领麦耶斯，把它的头颅带给二师兄，死亡矿井就在西部荒野（西）的北方";
                dialogLines[10] = "与二师兄谈谈";
            }
                break;

            case 9: {
                stage = 9;
                levelRange = 2;
                rewardGold = 800;
                rewardExp = 13500;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 23;
                rewardItemIndices[1] = 27;

                // Quest 9 has no targets, like quests 1, 2, 5 and 15; both slot 1 and slot 2 carry
                // the reward summary.
                questTitle = "进攻皇宫";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[10] = true;

                dialogLines[1] = "你的力量无法估计，也许你还具有战胜“国师”的力量！\n德尼！现在就看你的了，现在国王已经被国师完全控制了，而且皇宫里到处都是国师的手下，现在整个国家命在旦夕啊，德尼，我坚信你可以战胜邪恶的国师，整个国家就看你的了！\n拿起手里的武器向皇宫迈进吧，皇宫里唯一不属于国师控制的地方，就在皇宫的东北方，你去找那里落魄的士兵--萨克谈谈 \n任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[2] = "什么？你击败了麦耶斯！！真是太难以置信了，它可是国师最得力的助手啊，看来我国有希望了，真是太好了，太好啦！现在国家的情况估计你也知道了，国师控制了国王，整个国家已经面临灭亡的灾难，作为国家的一员，咱们不能坐视不理，我们要把国师赶出去，这样才能拯救整个国家啊\n获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "\n" + GameCanvas.itemNames[rewardItemIndices[1] - 1];
                dialogLines[10] = "到“西部荒野”找二师兄谈谈";

                choices = new String[2];
                choices[0] = "到“西部荒野”找二师兄谈谈";
                choices[1] = "到皇宫外的营地找到落魄的士兵--萨克，他就在皇宫外的东北方";
            }
                break;

            case 10: {
                stage = 10;
                levelRange = 2;
                rewardGold = 1100;
                rewardExp = 16000;
                rewardItemIndices = new byte[1];
                rewardItemIndices[0] = 7;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                // Counts are bytes, which hold up to 127; the largest required count in any quest
                // is 30 (quest 13), so every value fits.
                killCounts[0] = 5;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "被诅咒的卫兵";

                questTitle = "扫清道路";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[11] = true;

                dialogLines[1] = "小兄弟，没想到你居然拥有这么强大的力量，也许你真的我们的救世主呢！现在天朝已经面临灭亡的命运了，可怕的国师把整个皇宫控制，国王也被他软禁了。眼看天朝就将灭亡了，就在这时候小兄弟你出现了！是你让我们又有了夺回天朝的希望，现在整个皇宫都是国师的手下了，过来这座桥就能看到皇宫大门了，那里有大量被诅咒的卫兵，去杀死他们扫清我们通往皇宫的道路吧！任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1];

                // Unlike the offer, this completion text puts gold and experience on separate
                // lines.
                dialogLines[2] = "太棒了，咱们面前的道路已经清理完毕了，我们这次一定要把天朝夺回来！任务奖励:\n金钱" + rewardGold + "\n" + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1];
                dialogLines[10] = "与萨克谈谈";

                choices = new String[2];
                choices[0] = "到“皇宫外”与萨克谈谈";
                choices[1] = "那些被诅咒的卫兵一般都守在皇宫门口，不许任何人进入，去皇宫门口杀死5个“被诅咒的卫兵”！";
            }
                break;

            case 11: {
                stage = 11;
                levelRange = 2;
                rewardGold = 1350;
                rewardExp = 20000;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 24;
                rewardItemIndices[1] = 26;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                killCounts[0] = 20;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "钥匙碎片";

                questTitle = "厢房门钥匙";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[11] = true;

                dialogLines[1] = "接下来就将面临更严峻的考验了，这次你要深入皇宫内部，调查国王到底被囚禁在什么地方了，你先到皇宫大厅中，从那里的卫兵身上夺取钥匙碎片，把它们交给我，我可以为你合成一把可以进入厢房的门钥匙，那里的卫兵很厉害，小心了！任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[2] = "好的，碎片已经收齐了，现在我就为你合成钥匙，你有了这把钥匙就可以进出皇宫的厢房了。获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];
                dialogLines[10] = "与萨克谈谈";

                choices = new String[2];
                choices[0] = "到“皇宫外”与萨克谈谈";
                choices[1] = "到“皇宫大厅”中从那里的卫兵身上拿到钥匙碎片，交给萨克.";
            }
                break;

            case 12: {
                stage = 12;
                levelRange = 2;
                rewardGold = 1500;
                rewardExp = 25000;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 8;
                rewardItemIndices[1] = 26;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                // Quest 12 has two targets, each needing 1. Entry 0 of killCounts, killProgress
                // and killTargetNames belongs to the upper key half and entry 1 to the lower.
                killCounts = new byte[2];
                killCounts[0] = 1;
                killCounts[1] = 1;
                killProgress = new byte[2];

                killTargetNames = new String[2];
                killTargetNames[0] = "书房钥匙上半块";
                killTargetNames[1] = "书房钥匙下半块";

                questTitle = "第二块与第三块";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[11] = true;

                dialogLines[1] = "你现在可以随便出入皇宫的厢房了，不过那些可恶的卫兵还是会继续阻止你的，所以你还是要小心。现在的目的就是要进入国王的书房，看那里到底发生了什么，而进入书房需要书房的钥匙，所以你要到南北的厢房中去找到书房的钥匙，每个书房有半块书房钥匙的碎块，找到那两块钥匙碎块，把它们交给我，由我给你合成出书房的钥匙，去吧兄弟，小心了！任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];
                dialogLines[2] = "成功了，书房钥匙已经合成了，你太厉害了，居然可以独闯皇宫，整个天朝就看你的了！获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[10] = "与萨克谈谈";

                choices = new String[2];
                choices[0] = "到“皇宫外”与萨克谈谈";
                choices[1] = "到“南”、“北”厢房中各找到书房钥匙碎块，这些碎块应该就在厢房里卫兵的手里";
            }
                break;

            case 13: {
                stage = 13;
                levelRange = 2;
                rewardGold = 1750;
                rewardExp = 20000;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 9;
                rewardItemIndices[1] = 32;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                // Thirty is the highest requirement of any quest and is still within byte range.
                killCounts[0] = 30;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "麦耶斯的幻象";

                questTitle = "神秘地下道";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[11] = true;

                dialogLines[1] = "我记得最后一次见到国王就是国王的书房里，之后国王就就莫名消失了，然后国师的手下就把整个皇宫控制起来了，我也不知道书房里到底发生了什么，听说国师在书房里打通了一条地下通道，你去调查一下这个地下通道，如果遇到国师手下，尽力杀掉几个，灭灭它们的气势。任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];
                dialogLines[2] = "那里果然有个地下通道，你的实力真是不可估量啊，你真是我们的救星呀，看来天朝这次真的是有希望啦！获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[10] = "与萨克谈谈";

                choices = new String[2];
                choices[0] = "到“皇宫外”与萨克谈谈";
                choices[1] = "到书房中的“地下道”去杀死30个那里的恶魔。";
            }
                break;

            case 14: {
                stage = 14;
                levelRange = 2;
                rewardGold = 3000;
                rewardExp = 20000;
                rewardItemIndices = new byte[2];
                rewardItemIndices[0] = 25;
                rewardItemIndices[1] = 32;

                killTargetFlags = new byte[1];
                killTargetFlags[0] = 1;
                killCounts = new byte[1];
                killCounts[0] = 1;
                killProgress = new byte[1];
                killTargetNames = new String[1];
                killTargetNames[0] = "国师的头颅";

                questTitle = "击杀国师";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[11] = true;

                dialogLines[1] = "什么？那里都是“麦耶斯的幻象”！！难道国师就在地下通道里面吗？麦耶斯是国师最得力的手下，也许是因为你把麦耶斯的真身杀死了，国师就在地下道里又召唤出了麦耶斯的幻象，我看国师是想迅速控制整个天朝，德尼，我们不能让它得逞，天朝的危难在此一举了，去杀死国师！拯救天朝！\n任务奖励:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[2] = "太好了，国师死了！我们的军队已经攻下了皇宫，天朝终于得救了！谢谢你德尼，你就是天朝的英雄！获得:\n金钱" + rewardGold + "    " + "经验" + rewardExp + "\n" + GameCanvas.itemNames[rewardItemIndices[0] - 1] + "   " + GameCanvas.itemNames[rewardItemIndices[1] - 1];

                dialogLines[10] = "与萨克谈谈";

                choices = new String[2];
                choices[0] = "到“皇宫外”与萨克谈谈";
                choices[1] = "到“地下道”去，杀死国师！";
            }
                break;

            case 15: {
                stage = 15;
                // The final quest sets no rewards or targets. rewardGold and rewardExp stay 0 and
                // rewardItemIndices and the kill arrays stay null, which is why its texts never
                // read GameCanvas.itemNames.
                levelRange = 1;
                questTitle = "游戏通关";
                dialogLines = new String[11];
                stageFlags = new boolean[12];
                stageFlags[11] = true;

                // Slot 1 holds the ending message without a reward summary; slot 2 stays null
                // here, unlike quests 7 to 14.
                dialogLines[1] = "天朝在你的帮助下，成功得到了解救！\n游戏到此所有剧情已经全部结束了，您现在可以继续打怪获取经验，也可以重新游戏再次感受一下《幻世录》给您带来的快乐！\n";

                dialogLines[10] = "与萨克谈谈";

                choices = new String[2];
                choices[0] = "到“皇宫外”与萨克谈谈";
                choices[1] = "游戏到此所有剧情已经全部结束了，您现在可以继续打怪获取经验，也可以重新游戏再次感受一下《幻世录》给您带来的快乐！";
            }
                break;
        }

    }
}
