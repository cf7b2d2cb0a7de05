/*
 * Walks a method's bytecode as a BytecodeArray.Visitor, recording per instruction offset which
 * offsets hold visited instructions, which are reached as targets, where control may go next, and
 * which exception handlers cover an instruction. Each visit method calls markUsed for the
 * instruction itself and markLocal for jump targets. It calls recordHandlers when the instruction
 * gets handler entries, and recordHandlers fills both handlerSets and frameStates. All arrays are
 * indexed by bytecode offset and sized to the code length plus one, so they belong to the
 * ConcreteMethod given to the constructor.
 */
package app.zalvirio;

import java.util.ArrayList;

import app.reflect.Fields;
import com.android.dx.cf.code.ByteCatchList;
import com.android.dx.cf.code.BytecodeArray;
import com.android.dx.cf.code.ConcreteMethod;
import com.android.dx.cf.code.SwitchList;
import com.android.dx.rop.cst.Constant;
import com.android.dx.rop.cst.CstMemberRef;
import com.android.dx.rop.cst.CstString;
import com.android.dx.rop.cst.CstType;
import com.android.dx.rop.type.Type;
import com.android.dx.util.Bits;
import com.android.dx.util.IntList;

public final class FrameAnalyzer implements BytecodeArray.Visitor {
    public final ConcreteMethod owner;
    /**
     * Offset last stored through setPreviousOffset; -1 until the walker sets it.
     */
    public int lastIndex;
    /**
     * Bit set at each visited instruction's offset by markUsed.
     */
    public final int[] localUses;
    /**
     * Set by markLocal only at offsets whose instruction had not yet been marked in localUses at
     * that moment.
     */
    public final int[] localStarts;
    /**
     * Set at offsets passed to markLocal with isAccess true, and at the offset after an
     * instruction that markUsed records without fall-through.
     */
    public final int[] localLive;
    /**
     * Successor offsets per instruction; entries stay null where only markUsed ran.
     */
    public final IntList[] frameStates;
    /**
     * Handler table per instruction offset, written only by recordHandlers.
     */
    public final HandlerTable[] handlerSets;

    public FrameAnalyzer(ConcreteMethod owner) {
        this.owner = owner;
        // The extra slot holds index + length for the last instruction, which equals the code
        // size: in 10 bytes of code, a 1-byte instruction at offset 9 writes bit 10.
        int codeLength = owner.getCode().size() + 1;
        localStarts = Bits.makeBitSet(codeLength);
        localUses = Bits.makeBitSet(codeLength);
        localLive = Bits.makeBitSet(codeLength);
        frameStates = new IntList[codeLength];
        handlerSets = new HandlerTable[codeLength];
        lastIndex = -1;
    }

    @Override
    public final void visitNoArgs(int opcode, int index, int length, Type operandType) {
        // Opcodes grouped here share one handling: each marks fall-through and records handlers
        // with the next offset as a successor.
        switch (opcode) {
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 190:
            case 194:
            case 195:
                this.markUsed(index, 1, true);
                this.recordHandlers(index, 1, true);
                break;
            case 108:
            case 112:
                this.markUsed(index, 1, true);
                // Opcodes 108 and 112 get handler entries only for INT or LONG operands; other
                // types just fall through with no frameStates entry.
                if (operandType != Type.INT && operandType != Type.LONG) break;
                this.recordHandlers(index, 1, true);
                break;
            case 172:
            case 177:
                // No successors: the list is empty and the offset after the instruction is marked
                // live.
                this.markUsed(index, 1, false);
                frameStates[index] = IntList.EMPTY;
                break;
            case 191:
                // Handlers are recorded without fall-through, so the successors are only the
                // handler offsets.
                this.markUsed(index, 1, false);
                this.recordHandlers(index, 1, false);
                break;
            default:
                this.markUsed(index, 1, true);
        }
    }

    @Override
    public final void visitBranch(int opcode, int index, int length, int target) {
        switch (opcode) {
            case 167: {
                // A single successor, the target, with no fall-through.
                this.markUsed(index, length, false);
                frameStates[index] = IntList.makeImmutable(target);
                break;
            }
            case 168: {
                // Marks the instruction's own offset, then falls into default with no break, so it
                // also gets the [next, target] successor list.
                this.markLocal(index, true);
            }
            default: {
                int next = index + length;
                this.markUsed(index, length, true);
                this.markLocal(next, true);
                // Successors are stored fall-through first, then target: index 5, length 3, target
                // 20 gives [8, 20].
                IntList hs = new IntList(2);
                hs.add(next);
                hs.add(target);
                hs.setImmutable();
                frameStates[index] = hs;
            }
        }
        // Runs for every branch opcode, after the switch.
        this.markLocal(target, true);
    }

    @Override
    public final void visitConstant(int opcode, int index, int length, Constant constant, int value) {
        this.markUsed(index, length, true);
        // Handler entries are recorded only for member-reference, type and string constants.
        if (constant instanceof CstMemberRef || constant instanceof CstType || constant instanceof CstString) {
            this.recordHandlers(index, length, true);
        }
    }

    @Override
    public final void visitLocal(int opcode, int index, int length, int localIndex, Type localType, int value) {
        // Opcode 169 ends with no successors, like 172 and 177.
        if (opcode == 169) {
            this.markUsed(index, length, false);
            frameStates[index] = IntList.EMPTY;
        } else {
            this.markUsed(index, length, true);
        }
    }

    @Override
    public final void visitInvalid(int opcode, int index, int length) {
        this.markUsed(index, 1, true);
    }

    @Override
    public final void visitSwitch(int opcode, int index, int length, SwitchList switchInfo, int padding) {
        this.markUsed(index, length, false);
        // The entry at index size() sits after the case targets and is marked first; the stored
        // list at the end includes it.
        this.markLocal(switchInfo.getTargets().get(switchInfo.size()), true);
        for(int i = 0; i < switchInfo.size(); ++i) {
            this.markLocal(switchInfo.getTargets().get(i), true);
        }

        frameStates[index] = switchInfo.getTargets();
    }

    @Override
    public final void visitNewarray(int index, int length, CstType handlableType, ArrayList<Constant> handlers) {
        this.markUsed(index, length, true);
        this.recordHandlers(index, length, true);
    }

    @Override
    public final void setPreviousOffset(int index) {
        this.lastIndex = index;
    }

    @Override
    public final int getPreviousOffset() {
        return this.lastIndex;
    }

    /**
     * Sets localStarts only if the offset has no visited instruction yet. When isAccess is true,
     * it also sets localLive.
     */
    public final void markLocal(int index, boolean isAccess) {
        if (!Bits.get(localUses, index)) {
            Bits.set(localStarts, index);
        }

        if (isAccess) {
            Bits.set(localLive, index);
        }

    }

    /**
     * Always marks the instruction's own offset. With fall-through, the next offset goes through
     * markLocal without setting live; otherwise only the next offset's live bit is set.
     */
    public final void markUsed(int index, int ignoreLength, boolean isAccess) {
        Bits.set(localUses, index);
        if (isAccess) {
            this.markLocal(index + ignoreLength, false);
        } else {
            Bits.set(localLive, index + ignoreLength);
        }
    }

    // Stores the handlers covering the instruction at index and the offsets control may continue at
    public final void recordHandlers(int index, int ignoreLength, boolean isAccess) {
        // nextIndex is the fall-through offset; it is dropped below when isAccess is false.
        int nextIndex = index + ignoreLength;
        if (isAccess) {
            this.markLocal(nextIndex, true);
        }

        ByteCatchList handlers = owner.getCatches();
        int handlerCount = handlers.size();
        HandlerTable.ExceptionHandler[] handlerList = new HandlerTable.ExceptionHandler[handlerCount];
        int recorded = 0;

        for (int i = 0; i < handlerCount; ++i) {
            ByteCatchList.Item item = handlers.get(i);
            HandlerTable.ExceptionHandler handler = new HandlerTable.ExceptionHandler(item.getStartPc(), item.getEndPc(), item.getHandlerPc(), item.getExceptionClass());
            // The range excludes its end: startPc 4 and endPc 10 cover offsets 4 to 9.
            if (index >= handler.startPc && index < handler.endPc) {
                CstType catchType = handler.catchType;
                if (catchType == null) {
                    catchType = CstType.OBJECT;
                }

                // Skip handlers already covered by an earlier one for the same or any type
                boolean covered = false;
                for (int targetIndex = 0; targetIndex < recorded; ++targetIndex) {
                    CstType existingType = handlerList[targetIndex].catchType;
                    if (existingType == null) {
                        existingType = CstType.OBJECT;
                    }

                    // Types are compared by reference. Given IOException, then a catch-all, then
                    // IOException, the first two are kept and the third is skipped; after a
                    // catch-all, every later handler is skipped.
                    if (existingType == catchType || existingType == CstType.OBJECT) {
                        covered = true;
                        break;
                    }
                }

                if (!covered) {
                    handlerList[recorded] = handler;
                    ++recorded;
                }
            }
        }

        HandlerTable recordedHandlers;
        if (recorded == 0) {
            recordedHandlers = HandlerTable.EMPTY;
        } else {
            recordedHandlers = new HandlerTable(recorded);

            for (int i = 0; i < recorded; ++i) {
                HandlerTable.ExceptionHandler handler = handlerList[i];
                if (handler == null) {
                    throw new NullPointerException("item == null");
                }

                // FixedSizeList's set0 and get0 are reached by name through Fields.call.
                Fields.call(recordedHandlers, "set0", i, handler);
            }

            // The table is made immutable only after every slot is filled.
            recordedHandlers.setImmutable();
        }

        this.handlerSets[index] = recordedHandlers;
        IntList[] states = this.frameStates;
        if (!isAccess) {
            // -1 means the instruction has no fall-through successor.
            nextIndex = -1;
        }

        if (nextIndex < -1) {
            throw new IllegalArgumentException("noException < -1");
        }

        boolean hasNext = nextIndex >= 0;
        int count = recordedHandlers.size();
        IntList successors;
        if (count == 0) {
            successors = hasNext ? IntList.makeImmutable(nextIndex) : IntList.EMPTY;
        } else {
            // Handler offsets come first in recorded order, then fall-through: handlers at 30 and
            // 40 with next offset 7 give [30, 40, 7].
            successors = new IntList(count + (hasNext ? 1 : 0));

            for (int i = 0; i < count; ++i) {
                successors.add(((HandlerTable.ExceptionHandler) Fields.call(recordedHandlers, "get0", i)).handlerPc);
            }

            if (hasNext) {
                successors.add(nextIndex);
            }

            successors.setImmutable();
        }

        states[index] = successors;
    }
}
