package app.scheduler;

import java.util.BitSet;

import conflicts.BufferPair;
import enums.EnumOrdinals;
import flow.Block;
import flow.FlowGraph;
import intset.DenseIntSet;
import intset.SparseIntSet;
import ir.Register;

/**
 * Traces one register, given by id, backwards from a use and records in resolver every register
 * defined while it is live.
 */
public final class NodeVisitor {
    public final FlowGraph graph;
    public final int id;
    public final BitSet visited;
    public final BitSet completed;
    public final BufferPair resolver;
    public Block node;
    public int stepIndex;
    public int state;

    public NodeVisitor(FlowGraph graph, int sourceId, BufferPair resolver) {
        int size = graph.blocks.size();
        this.graph = graph;
        this.id = sourceId;
        // One bit per block, so each block is entered at most once even when the graph has loops.
        this.visited = new BitSet(size);
        this.completed = new BitSet(size);
        this.resolver = resolver;
    }

    // Walks backwards through the instructions until the register's definition or the block start is reached
    public final void drain() {
        // Each branch first sets state to 4, so the loop ends unless that branch schedules a next
        // step.
        while (true) {
            int current = this.state;
            if (current == 4) {
                return;
            }

            switch (EnumOrdinals.ordinal(current)) {
                case 0:
                    this.state = 4;
                    // At the first instruction the register is live into the block, so its
                    // predecessors are marked to be visited next.
                    if (this.stepIndex == 0) {
                        Block entryBlock = this.node;
                        int entryId = this.id;
                        if (entryBlock.liveIn == null) {
                            int entryCount = entryBlock.method.registerCount;
                            // Register counts up to 3072 get a dense set and larger counts a
                            // sparse set; either is created on first use.
                            entryBlock.liveIn = entryCount <= 3072 ? new DenseIntSet(entryCount) : new SparseIntSet();
                        }

                        entryBlock.liveIn.add(entryId);
                        BitSet predecessors = this.node.predecessors;
                        this.completed.or(predecessors);
                    } else {
                        // Moves one instruction earlier and keeps walking.
                        --this.stepIndex;
                        this.state = 2;
                    }
                    break;
                case 1:
                    this.state = 4;
                    Register result = this.node.instructions.get(this.stepIndex).result;
                    int stepId = this.id;
                    // Reaching the instruction that defines the register ends the walk in this
                    // block.
                    boolean defines = result != null && result.number == stepId;
                    if (!defines) {
                        if (result != null) {
                            // The register is live while this result is written, so the pair is
                            // recorded.
                            this.resolver.add(stepId, result.number);
                        }

                        this.state = 1;
                    }
                    break;
                case 2:
                    this.state = 4;
                    // A block already visited is not walked again, which ends the trace there.
                    if (!this.visited.get(this.node.index)) {
                        this.visited.set(this.node.index);
                        Block exitBlock = this.node;
                        int exitId = this.id;
                        if (exitBlock.liveOut == null) {
                            int exitCount = exitBlock.method.registerCount;
                            exitBlock.liveOut = exitCount <= 3072 ? new DenseIntSet(exitCount) : new SparseIntSet();
                        }

                        exitBlock.liveOut.add(exitId);
                        // Starts at the last instruction, since the register is live out of the
                        // block.
                        this.stepIndex = this.node.instructions.size() - 1;
                        this.state = 2;
                    }
                    break;
            }
        }
    }
}
